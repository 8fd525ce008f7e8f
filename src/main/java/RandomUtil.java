/*
 * Shares a random source, the frame count and the two renderers as static state. The MIDlet sets
 * the renderers at start.
 */
import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();
    // Frames the game has run; the game loop advances it once a frame.
    public static int frameCounter;
    public static FrameRenderer headingRenderer;
    public static FrameRenderer frameRenderer;

    // A random int that is never negative.
    public static final int next() {
        // The unsigned shift drops the sign bit, giving 0 to 2^31-1.
        return random.nextInt() >>> 1;
    }

    // A random int from min to max, both included.
    public static final int range(int min, int max) {
        // For example, range(20, 30) is 20 plus n % 11, so 20 to 30.
        return min + RandomUtil.next() % (max - min + 1);
    }
}
