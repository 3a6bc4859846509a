package app.colorpicker;

/**
 * Tab of the colour picker; the ordinal is the tab index (basic colours, custom colour, recent
 * colours), and the last shown tab is kept in a PrefEnum by name.
 */
public enum ColorPickerPage {
    BASIC,
    CUSTOM,
    RECENT
}
