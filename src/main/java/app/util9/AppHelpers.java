package app.util9;

/**
 * Packing helpers of compiled Compose code.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** Two ints in one long, first in the high 32 bits (the layout of IntOffset / IntSize). */
    public static long packIntPair(int first, int second) {
        return ((long) first << 32) | (second & 0xFFFFFFFFL);
    }
}
