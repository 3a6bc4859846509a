/*
 * Four visibility actions with no fields or behaviour of their own.
 */
package app.actions6;

public enum VisibilityAction {
    SHOW,
    SHOW_FILTER,
    HIDE,
    TOGGLE;
}
