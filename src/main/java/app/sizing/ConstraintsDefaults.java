package app.sizing;

/**
 * The undefined {@link Dimension}: a side whose size can't be resolved (the view wraps its
 * content), so the image is loaded at its original size on that side.
 */
public final class ConstraintsDefaults {

    /** The single undefined dimension; compare with equals or identity. */
    public static final Dimension UNDEFINED = new Undefined();

    /** Default side of a {@link Size2}: undefined. */
    public static final Dimension DEFAULT_DIMENSION = UNDEFINED;

    private ConstraintsDefaults() {
    }

    private static final class Undefined implements Dimension {
        @Override
        public String toString() {
            return "Dimension.Undefined";
        }
    }
}
