/*
 * Two visual styles a text field can take: filled or outlined.
 */
package app.calendar;

public enum TextFieldStyle {
    Filled,
    Outlined;

    TextFieldStyle() {}
}
