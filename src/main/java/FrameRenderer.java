/*
 * Keeps one image strip with its frame size so a caller picks a frame by index. Each draw copies
 * just that frame's region, untransformed, to the given point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Draws one frame of an image strip whose frames of one size stand side by side.
public final class FrameRenderer {
    private final Image strip;
    private final int frameWidth;
    private final int frameHeight;

    public FrameRenderer(Image strip, int frameWidth, int frameHeight) {
        this.strip = strip;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final void draw(int frame, Graphics g, int x, int y, int anchor) {
        // Frame n starts n frame widths in, so frame 2 of a strip of 3-pixel frames reads columns
        // 6 to 8.
        g.drawRegion(this.strip, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight,
                Sprite.TRANS_NONE, x, y, anchor);
    }

    public final void draw(int frame, Graphics g, int x, int y) {
        // Anchors the frame's top-left corner at (x, y).
        this.draw(frame, g, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
