/*
 * Fills the screen white, then paints every sprite in array order, so later sprites cover earlier
 * ones where they overlap.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WanderingCanvas extends Canvas {
    public final WanderingSprite[] sprites = new WanderingSprite[12];

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        for (int i = 0; i < this.sprites.length; i++) {
            // Every slot must be filled before the first paint, or this throws.
            this.sprites[i].paint(g);
        }
    }

    // Any key makes every sprite flee.
    protected final void keyPressed(int keyCode) {
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].fleeing = true;
        }
    }
}
