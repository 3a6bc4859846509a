/*
 * Enumerates the two layer kinds, MAP and UNDEFINED.
 */
package app.dashboard.items;

public enum LayerType {

    MAP,
    UNDEFINED,
}
