/*
 * Declares an enum with exactly two constants, MAP and LIST, carrying no data.
 */
package app.search5;

public enum ViewMode {
    MAP,
    LIST;

    private ViewMode() {
    }
}
