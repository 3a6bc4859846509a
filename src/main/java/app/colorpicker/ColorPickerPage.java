package app.colorpicker;

import weltatra.android.locus.R;

/**
 * Tab of the colour picker; the ordinal is the tab index (basic colours, custom colour, recent
 * colours), and the last shown tab is kept in a PrefEnum by name.
 */
public enum ColorPickerPage {
    BASIC(R.string.presets),
    CUSTOM(R.string.manual),
    RECENT(R.string.recently_used);

    /** Title of the page's tab. */
    public final int titleRes;

    ColorPickerPage(int titleRes) {
        this.titleRes = titleRes;
    }
}
