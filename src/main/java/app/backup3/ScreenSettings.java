package app.backup3;

import app.convert.LooseValueParser;

import java.util.HashMap;

/**
 * Screen-wide settings of a custom screen (skin), read from the attributes of its layout's root
 * container: {@code locus:showActionBar} tells whether the screen keeps the activity's action bar.
 */
public final class ScreenSettings {
    public final boolean showActionBar;

    public ScreenSettings(boolean showActionBar) {
        this.showActionBar = showActionBar;
    }

    /**
     * Settings from the root container's attributes, or null when the layout sets none (the
     * activity then keeps its action bar as it is).
     */
    public static ScreenSettings fromAttrs(HashMap<String, String> attrs) {
        String value = attrs.get("locus:showActionBar");
        if (value == null) {
            return null;
        }
        return new ScreenSettings(LooseValueParser.parseBooleanOr(value.trim(), true));
    }
}
