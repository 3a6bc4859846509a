/*
 * Three lookup choices, START, END and NEAREST, with ordinals 0 to 2.
 */
package app.db2;

public enum LookupMode {
    START,
    END,
    NEAREST,
}
