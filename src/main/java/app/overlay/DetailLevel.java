/*
 * Three ordered detail grades, LOW to HIGH, with no behaviour attached.
 */
package app.overlay;

public enum DetailLevel {
    LOW,
    MEDIUM,
    HIGH
}
