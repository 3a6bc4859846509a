/*
 * The three menus an action can target, in declared order.
 */
package app.actions7;

public enum MenuType {
    MENU_MAIN,
    MENU_MORE,
    FUNCTIONS_PANEL
}
