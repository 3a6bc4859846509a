/*
 * Three kinds a menu item can take: simple, intent or toggle.
 */
package app.actions7;

public enum MenuItemKind {
    SIMPLE,
    INTENT,
    TOGGLE
}
