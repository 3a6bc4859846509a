package app.connection;

/** Direction of a characteristic access, rendered into the log line. */
public enum AccessType {
    /**
     * The label, not the constant name, is what the log line shows.
     */
    READ("notified"),
    WRITE("written");

    /** Verb written into the log line. */
    public final String label;

    AccessType(String label) {
        this.label = label;
    }
}
