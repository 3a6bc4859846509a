package app.names;

/**
 * The JVM primitive types, each with its one-letter type descriptor (as in "(IJ)Z").
 */
public enum PrimitiveType {
    BOOLEAN("Z"),
    CHAR("C"),
    BYTE("B"),
    SHORT("S"),
    INT("I"),
    FLOAT("F"),
    LONG("J"),
    DOUBLE("D");

    /** The JVM descriptor of the type, e.g. "Z" for boolean. */
    public final String desc;

    PrimitiveType(String desc) {
        this.desc = desc;
    }
}
