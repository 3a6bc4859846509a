/*
 * Button panel style; DialogBuilder picks the panel layout and button coloring by it.
 */
package app.dialog;

public enum ButtonsStyle {
    FLAT,
    PRIM_SEC;

    ButtonsStyle() {}
}
