/*
 * Plain enum of four constants with no fields or methods.
 */
package app.listing;

public enum CheckMode {
    ALWAYS,
    ONLY_BASIC,
    ONLY_DROPDOWN,
    NEVER
}
