/*
 * Starts the MIDlet once in a headless emulator and checks the frame loop and key handling. It
 * then stops the loop and drives WanderingSprite.paint directly, setting frameCounter itself, to
 * test turning, moving, fleeing and drawing. The helper paint sets both coordinate forms together.
 */
import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs on MicroEmulator's headless device, which Image and Graphics need.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WanderingTest {
    /**
     * The image the helper last painted into; later steps paint into it again or read its pixels.
     */
    private static Image image;

    @BeforeClass
    public static void startEmulator() {
        System.setProperty("java.awt.headless", "true");
        // Launches the named MIDlet; the first test reaches it through MIDletBridge.
        Headless.main(new String[] {"--appclassloader", "system", "WanderingMIDlet"});
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times 10 ms apart, about five seconds, and returns the final check.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        return condition.call();
    }

    // Places the sprite, off its turn slot, and paints it into a new 20x20 image.
    private static WanderingSprite paint(WanderingSprite s, int x, int y) {
        s.posX = x;
        s.posY = y;
        s.preciseX = x * 100;
        s.preciseY = y * 100;
        // frameCounter is static, so this only holds once the first test has stopped the loop.
        RandomUtil.frameCounter = s.turnSlot + 1;
        image = Image.createImage(20, 20);
        s.paint(image.getGraphics());
        return s;
    }

    // Named to run first: it stops the game's loop, since the tests below set RandomUtil.frameCounter.
    @Test
    public void aStartRunsFramesAndAKeyMakesSpritesFlee() throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        WanderingMIDlet midlet = (WanderingMIDlet) MIDletBridge.getMIDletAccess().midlet;
        assertTrue(waitFor(() -> display.getCurrent() == midlet.canvas));
        int frames = RandomUtil.frameCounter;
        // Three more frames show the loop thread is running.
        assertTrue(waitFor(() -> RandomUtil.frameCounter > frames + 2));
        display.keyPressed(Canvas.KEY_NUM5);
        assertTrue(waitFor(() -> midlet.canvas.sprites[0].fleeing && midlet.canvas.sprites[11].fleeing));
        midlet.pauseApp();
        // Lets the loop thread wake from its 80 ms sleep and exit.
        Thread.sleep(200);
    }

    @Test
    public void wanderTurnsOnItsSlotOnlyAndInFromTheSideEdges() {
        WanderingSprite s = new WanderingSprite();
        s.frame = 4;
        assertEquals(4, paint(s, 50, 50).frame);
        int wraps = 0;
        for (int i = 0; i < 90; i++) {
            // Starts at frame 0 or 7 in turn, so a turn from either end must wrap modulo 8.
            s.frame = (byte) (i % 2 * 7);
            s.turnDelta = 0;
            s.posX = 50;
            RandomUtil.frameCounter = s.turnSlot;
            s.paint(image.getGraphics());
            // Adding 8 keeps a negative delta in range: frame 0 with delta -1 gives (0 - 1 + 8) %
            // 8 = 7.
            assertEquals((i % 2 * 7 + s.turnDelta + 8) % 8, s.frame);
            assertTrue(s.speed == 1 || s.speed == 2);
            // Bit 0 marks a wrap from 0 to 7, bit 1 a wrap from 7 to 0.
            wraps |= s.frame == 7 - i % 2 * 7 ? 1 << i % 2 : 0;
            // Past the left edge at -15 it must face right, frames 1 to 3; past the right edge at
            // 143 it must face left, 5 to 7.
            assertTrue(paint(s, -15, 50).frame >= 1 && s.frame <= 3);
            assertTrue(paint(s, 143, 50).frame >= 5 && s.frame <= 7);
        }
        // Both 0 to 7 and 7 to 0 seen.
        assertEquals(3, wraps);
    }

    @Test
    public void moveStepsInHundredthsAndNotFurtherOutPastTheMargin() {
        WanderingSprite s = new WanderingSprite();
        s.heading = 2;
        s.speed = 2;
        // Heading 2 at speed 2 adds 200 hundredths, 5000 to 5200, so posX is 52.
        assertEquals(52, paint(s, 50, 50).posX);
        assertEquals(5200, s.preciseX);
        s.heading = 3;
        paint(s, 50, 50);
        // Heading 3 is diagonal: each axis gains 140 hundredths, not 200.
        assertEquals(5140, s.preciseX);
        assertEquals(5140, s.preciseY);
        s.heading = 6;
        // Heading 6 points left; at -16 the sprite does not move further out.
        assertEquals(-1600, paint(s, -16, 50).preciseX);
    }

    @Test
    public void fleeDashesThenSlowsThenEndsAndTurnsInFromTheTop() {
        WanderingSprite s = new WanderingSprite();
        s.fleeing = true;
        s.stateTimer = 20;
        // A timer of 20 gives speed 6, one of 10 gives 3, and 1 ends the flee with a new timer
        // from 20 to 30.
        assertEquals(6, paint(s, 50, 50).speed);
        s.stateTimer = 10;
        assertEquals(3, paint(s, 50, 50).speed);
        s.stateTimer = 1;
        assertFalse(paint(s, 50, 50).fleeing);
        assertTrue(s.stateTimer >= 20 && s.stateTimer <= 30);
        for (int i = 0; i < 20; i++) {
            s.fleeing = true;
            // Above the top at -15 it must face frames 3 to 5, which point down.
            assertTrue(paint(s, 50, -15).frame >= 3 && s.frame <= 5);
        }
    }

    @Test
    public void drawPaintsBothStripsAndAnInactiveSpriteNothing() {
        int[] rgb = new int[4];
        WanderingSprite s = paint(new WanderingSprite(), 8, 8);
        // Reads the 2x2 block ending at the sprite's position: top-left must be red, bottom-right
        // blue.
        image.getRGB(rgb, 0, 2, s.posX - 1, s.posY - 1, 2, 2);
        assertEquals(0xFF0000, rgb[0] & 0xFFFFFF);
        assertEquals(0x0000FF, rgb[3] & 0xFFFFFF);
        // A sprite made with false leaves the block white.
        paint(new WanderingSprite(false), 8, 8);
        image.getRGB(rgb, 0, 2, 7, 7, 2, 2);
        assertEquals(0xFFFFFF, rgb[0] & rgb[3] & 0xFFFFFF);
    }
}
