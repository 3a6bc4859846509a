/*
 * Enum of three levels, WARNING, ERROR and HIDDEN, with no fields.
 */
package app.values;

public enum MessageLevel {
    WARNING,
    ERROR,
    HIDDEN
}
