/**
 * Holds a sprite's state: pixel and hundredth-pixel position, size, animation frame and eight-way
 * heading.
 */
public abstract class BaseSprite {
    public int posX;
    public int posY;
    // Hundredths of a pixel.
    public int preciseX;
    public int preciseY;
    public int width;
    public int height;
    public byte frame;
    // One of eight directions: 0 up, then clockwise.
    public byte heading;
}
