/*
 * Three button styles, passed unchanged to styledButton and drawTabRow calls.
 */
package app.ui6;

public enum ButtonStyle {
    FILLED,
    OUTLINED,
    TEXT
}
