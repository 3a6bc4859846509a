/*
 * A plain enumeration of two constants, TINT and GRAYSCALE, with no fields or behavior.
 */
package app.graphics;

public enum TintMode {
    TINT,

    GRAYSCALE
}
