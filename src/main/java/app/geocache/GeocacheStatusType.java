package app.geocache;

/**
 * State of a geocache shown by its icon: a plain cache (icon by size), found, not found or own.
 * The order matters: IconLoader picks the icon by ordinal. The code is the single digit written
 * after the size in the "gc2:" string of {@link GeocacheCode}.
 */
public enum GeocacheStatusType {
    BASIC(0),
    FOUND(1),
    NOT_FOUND(2),
    OWN(3);

    public final int code;

    GeocacheStatusType(int code) {
        this.code = code;
    }

}
