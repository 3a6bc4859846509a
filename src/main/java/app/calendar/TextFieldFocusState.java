/*
 * Three focus and content states of a text field, which SliderStateMapping indexes by ordinal.
 */
package app.calendar;

public enum TextFieldFocusState {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty;

    TextFieldFocusState() {}
}
