/*
 * Holds one map label: its anchor point, text, optional extra lines, location, geo data and
 * colors. The colors start from the expert label preferences, and addLabel may replace all three
 * with a style color.
 */
package app.map.draw;

import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.locus.settings.PrefsExpert;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;

public final class LabelItem {
    public final float anchorX;
    /**
     * Not final because drawLabel moves it down by 1.5 × padding each time the item is drawn.
     */
    public float anchorY;
    public String text;
    public CharSequence[] extraTexts;
    public Location location;
    public GeoData geoData;
    public boolean showAltitude;
    /**
     * When set, it overrides textColor for the main text lines only; extra lines keep textColor.
     */
    public Integer customTextColor;
    public float scale;

    public int textColor;
    public int backgroundColor;
    public int highlightColor;

    /**
     * Scale defaults to 1, and the colors are read from preferences each time a label is created.
     */
    public LabelItem(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.scale = 1.0f;
        this.textColor = ((Number) ((PrefColor) PrefsExpert.labelTextColor.getValue()).getStoredValue()).intValue();
        this.backgroundColor = ((Number) ((PrefColor) PrefsExpert.labelBackgroundColor.getValue()).getStoredValue()).intValue();
        this.highlightColor = ((Number) ((PrefColor) PrefsExpert.labelHighlightColor.getValue()).getStoredValue()).intValue();
    }
}
