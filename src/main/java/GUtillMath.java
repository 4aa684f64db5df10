/*
 * Integer helpers that share one Random.
 */
import java.util.Random;

public final class GUtillMath {
    private static final Random rRandom = new Random();

    public static final int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** Uniform 0..n-1 */
    public static final int rnd(int n) {
        return rRandom.nextInt(n);
    }

    /** Uniform from..to */
    public static final int rnd_to(int from, int to) {
        // The range is inclusive: rnd_to(3, 5) is 3 + rnd(3), giving 3, 4 or 5.
        return from + rnd(to - from + 1);
    }
}
