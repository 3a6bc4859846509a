/*
 * Four close behaviors for theme selection, distinguished only by name and declared order.
 */
package app.themes;

public enum ThemeCloseBehavior {
    BASIC,
    BACK_ON_THEME_SELECTION,
    CLOSE_ON_THEME_SELECTION,
    CLOSE_ON_LAYERS_BACK
}
