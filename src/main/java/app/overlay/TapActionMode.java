/*
 * Three tap modes: disabled, point, or centre action.
 */
package app.overlay;

public enum TapActionMode {

    DISABLED,

    POINT,

    CENTER_ACTION
}
