/*
 * Runs the game. The first startApp loads two strips of 3x3 frames and makes twelve sprites. Every
 * start shows the canvas and begins a thread that counts a frame and asks for a repaint about
 * every 80 ms. pauseApp and destroyApp clear the loop field, and the thread stops when it next
 * finds that it is no longer the one named there.
 */
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class WanderingMIDlet extends MIDlet implements Runnable {
    public final WanderingCanvas canvas = new WanderingCanvas();
    // The thread that runs the frames; clearing it stops that thread.
    private volatile Thread loop;

    protected final void startApp() throws MIDletStateChangeException {
        // On a resume after pauseApp the sprites already stand.
        if (this.canvas.sprites[0] == null) {
            try {
                RandomUtil.headingRenderer = new FrameRenderer(Image.createImage("/heading.png"), 3, 3);
                RandomUtil.frameRenderer = new FrameRenderer(Image.createImage("/frame.png"), 3, 3);
            } catch (IOException e) {
                // The start is refused, and sprites[0] stays null, so a later start loads the
                // images again.
                throw new MIDletStateChangeException(e.getMessage());
            }
            // Half anywhere in the field, half at a side edge.
            for (int i = 0; i < this.canvas.sprites.length; i++) {
                this.canvas.sprites[i] = i % 2 == 0 ? new WanderingSprite() : new WanderingSprite(true);
            }
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        // A new thread for each start; a thread left from before a pause wakes, sees loop no
        // longer names it and exits, so only one thread counts frames.
        this.loop = new Thread(this);
        this.loop.start();
    }

    protected final void pauseApp() {
        this.loop = null;
    }

    protected final void destroyApp(boolean unconditional) {
        this.loop = null;
    }

    public final void run() {
        Thread current = Thread.currentThread();
        while (this.loop == current) {
            RandomUtil.frameCounter++;
            // repaint only queues a paint, which the display then runs.
            this.canvas.repaint();
            try {
                // Roughly twelve frames a second, plus the time of each pass.
                Thread.sleep(80);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
