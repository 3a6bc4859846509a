/*
 * Four field-less constants; their ordinals run 0 to 3 in declared order.
 */
package app.ui6;

public enum IllustrationLayout {
    SLIM,
    TOP_8,
    TOP_16,
    VERTICAL_8;

    IllustrationLayout() {
    }
}
