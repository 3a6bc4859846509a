/*
 * Two display levels for an import source; ImportSource starts each source at SIMPLE.
 */
package app.mapimport;

public enum DisplayMode {

    NO,
    SIMPLE
}
