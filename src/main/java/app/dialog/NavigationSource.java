/*
 * Names where a navigation request came from, the toolbar or the system back button.
 */
package app.dialog;

public enum NavigationSource {
    TOOLBAR,
    BACK_BUTTON
}
