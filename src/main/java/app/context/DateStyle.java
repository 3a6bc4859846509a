/*
 * The date display styles callers can choose, from short to full.
 */
package app.context;

public enum DateStyle {
    SHORT,
    MEDIUM,
    FULL
}
