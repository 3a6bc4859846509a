package app.context;

/**
 * ordinal() follows declaration order, starting with TEXT at 0.
 */
public enum InputKind {
    /**
     * Standard text input.
     */
    TEXT,
    /**
     * E-mail.
     */
    EMAIL,
    /**
     * Phone number.
     */
    PHONE,
    /**
     * SMS.
     */
    SMS,
    /**
     * Location.
     */
    LOCATION,
    /**
     * Time.
     */
    TIME
}
