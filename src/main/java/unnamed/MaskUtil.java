package unnamed;

/**
 * Tests and sets flags in an integer bitmask.
 */

public class MaskUtil {

    public static boolean isFlagSet(int x, int flag) {
        return (x & flag) > 0;
    }

    /**
     * Example: withFlag(48, 16, false) gives 32; withFlag(32, 16, true) gives 48.
     */
    public static int withFlag(int x, int flag, boolean on) {
        if (on)
            return x | flag;
        else
            return x & ~flag;
    }
}
