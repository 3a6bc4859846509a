/*
 * Links a style id and highlight mode to a style object.
 */
package app.kml.style;

public final class KmlStyleEntry {
    public KmlStyle style;

    public String styleId;

    public HighlightMode styleMode;
}
