/*
 * Two-value setting whose only modes are NONE and HIDE_MENU.
 */
package app.actions7;

public enum MenuHideMode {
    NONE,
    HIDE_MENU
}
