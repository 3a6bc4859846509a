package app.locus.core;

/**
 * Initial capacity of a hash map or set that is to hold a known number of entries without
 * growing (default load factor 0.75), as Kotlin's collection builders size them.
 */
public final class CapacityUtils {

    private CapacityUtils() {
    }

    /**
     * Capacity of a hash map for the expected number of entries: fewer than 3 entries get one
     * more slot, larger counts expected / 0.75 + 1, counts of 2^30 and more the largest int.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }

    /** Same as {@link #mapCapacity(int)}. */
    public static int capacityFor(int expectedSize) {
        return mapCapacity(expectedSize);
    }
}
