package app.ui6;

/**
 * Message severity levels.
 */
public enum MessageSeverity {
    /**
     * Declaration order sets ordinal(): IDEA is 0 and ERROR is 3.
     */
    IDEA,
    INFO,
    WARNING,
    ERROR;
}
