package app.dispatch17;

/**
 * Holds the measured sizes of a storage place: while loading is true the sizes are not known yet.
 */
public class SizeHolder {

    /** State of the measurement, filled in when the sizes are known. */
    public static final class SizeState {
        public boolean loading = true;
        /** Total size [B]. */
        public long size;
        /** Free space [B]. */
        public long freeSpace;
    }

    private final SizeState sizeState = new SizeState();

    public final SizeState getSizeState() {
        return sizeState;
    }
}
