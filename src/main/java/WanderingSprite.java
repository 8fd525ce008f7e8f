/*
 * Moves a small sprite through eight compass headings across a fixed area and draws it each time
 * paint runs while it is active. Positions are kept in hundredths of a pixel and truncated to
 * whole pixels after each move. Each paint first picks a new frame, using flee or wander logic,
 * then moves along heading, then draws and shifts frame into lastFrame and lastFrame into heading.
 * Because of that shift, a frame change first steers movement two paints later.
 */
import javax.microedition.lcdui.Graphics;

public final class WanderingSprite extends BaseSprite {
    public boolean active;
    public boolean fleeing;
    public byte lastFrame = this.frame;
    public byte turnDelta;
    public int speed;
    /**
     * Counts paints left in the flee state; it is reset to a new random value whenever fleeing
     * ends.
     */
    public byte stateTimer;
    // Phase within the six-frame cycle at which this sprite may change direction.
    public final byte turnSlot = (byte) RandomUtil.range(0, 3);

    public WanderingSprite() {
        this.posX = RandomUtil.range(-14, 142);
        this.posY = RandomUtil.range(-14, 102);
        this.active = true;
        this.initialize();
    }

    public WanderingSprite(boolean active) {
        // Starts at a side edge, x 0 or 132 when next() is non-negative.
        this.posX = RandomUtil.next() % 2 * 132;
        this.posY = RandomUtil.range(-14, 102);
        this.active = active;
        this.initialize();
    }

    private void initialize() {
        // Fixed-point copy in hundredths of a pixel, so posX 50 becomes preciseX 5000.
        this.preciseX = this.posX * 100;
        this.preciseY = this.posY * 100;
        this.width = 3;
        this.height = 3;
        this.frame = (byte) RandomUtil.range(0, 7);
        this.heading = this.frame;
        this.speed = 1;
        this.fleeing = false;
        this.stateTimer = (byte) RandomUtil.range(20, 30);
    }

    public final void paint(Graphics canvas) {
        if (this.active) {
            if (this.fleeing) {
                this.updateFleeing();
            } else {
                this.updateWandering();
            }
            this.move();
            this.draw(canvas);
        }
    }

    /**
     * Off-screen sprites are pointed back inward: past the left edge frames 1 to 3 head rightward,
     * past the bottom frames 0 to 1 head upward.
     */
    private void updateFleeing() {
        if (this.posX < -14) {
            this.frame = (byte) RandomUtil.range(1, 3);
        } else if (this.posX > 142) {
            this.frame = (byte) RandomUtil.range(5, 7);
        } else if (this.posY < -14) {
            this.frame = (byte) RandomUtil.range(3, 5);
        } else if (this.posY > 102) {
            this.frame = (byte) RandomUtil.range(0, 1);
        }

        // Speed only changes when the countdown passes 20 and 10, so a timer starting at 25 keeps
        // its old speed for five paints.
        if (this.stateTimer == 20) {
            this.speed = 6;
        }
        if (this.stateTimer == 10) {
            this.speed = 3;
        }

        this.stateTimer--;
        // At zero the sprite returns to wandering with a fresh countdown.
        if (this.stateTimer == 0) {
            this.fleeing = false;
            this.stateTimer = (byte) RandomUtil.range(20, 30);
        }
    }

    private void updateWandering() {
        if (this.posX < -14) {
            this.frame = (byte) RandomUtil.range(1, 3);
            return;
        }
        if (this.posX > 142) {
            this.frame = (byte) RandomUtil.range(5, 7);
            return;
        }
        // Turns happen on one paint in six, with turnSlot spreading sprites over different paints.
        if (RandomUtil.frameCounter % 6 != this.turnSlot) {
            return;
        }

        this.turnDelta = (byte) RandomUtil.range(-1, 1);
        this.speed = RandomUtil.range(1, 2);
        // Wraps the heading around the eight directions, so frame 0 with delta -1 becomes 7.
        if (this.frame + this.turnDelta < 0) {
            this.frame = 7;
        } else if (this.frame + this.turnDelta > 7) {
            this.frame = 0;
        } else {
            this.frame += this.turnDelta;
        }
    }

    /**
     * Diagonals use 70 per axis, close to 100 divided by the square root of two, so diagonal and
     * straight steps cover about the same distance.
     */
    private void move() {
        switch (this.heading) {
            case 0:
                this.moveUp(100);
                break;
            case 1:
                this.moveRight(70);
                this.moveUp(70);
                break;
            case 2:
                this.moveRight(100);
                break;
            case 3:
                this.moveRight(70);
                this.moveDown(70);
                break;
            case 4:
                this.moveDown(100);
                break;
            case 5:
                this.moveLeft(70);
                this.moveDown(70);
                break;
            case 6:
                this.moveLeft(100);
                break;
            case 7:
                this.moveLeft(70);
                this.moveUp(70);
        }

        this.posX = this.preciseX / 100;
        this.posY = this.preciseY / 100;
    }

    private void moveUp(int baseStep) {
        // The bound is checked before stepping, so a sprite can pass it by one step; at y -14 with
        // speed 6 it reaches -20.
        if (this.preciseY / 100 >= -14) {
            this.preciseY -= this.speed * baseStep;
        }
    }

    private void moveDown(int baseStep) {
        if (this.preciseY / 100 <= 102) {
            this.preciseY += this.speed * baseStep;
        }
    }

    private void moveLeft(int baseStep) {
        if (this.preciseX / 100 >= -14) {
            this.preciseX -= this.speed * baseStep;
        }
    }

    private void moveRight(int baseStep) {
        if (this.preciseX / 100 <= 142) {
            this.preciseX += this.speed * baseStep;
        }
    }

    /**
     * Draws with the lagged heading before shifting frame into lastFrame and lastFrame into
     * heading.
     */
    private void draw(Graphics canvas) {
        RandomUtil.headingRenderer.draw(this.heading, canvas, this.posX, this.posY,
                Graphics.HCENTER | Graphics.VCENTER);
        this.heading = this.lastFrame;
        this.lastFrame = this.frame;
        RandomUtil.frameRenderer.draw(this.frame, canvas, this.posX, this.posY);
    }
}
