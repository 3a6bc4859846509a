package app.graphics;

import app.context.DisplayUtils;

/**
 * Icon sizes in pixels for {@link IconBuilder#size}.
 */
public final class IconSize {

    /** Icon of the action bar (toolbar actions, menu items): 24 dp, as DefaultOptions.MENU_ICON. */
    public static final float ACTION_BAR = DisplayUtils.getDpPixels(24.0f);

    /**
     * Standard icon (24 dp, the Material icon size), for icons built outside a menu helper, such
     * as a screen's own toolbar action icon.
     */
    public static final float DEFAULT = ACTION_BAR;

    /**
     * Larger icon (36 dp), as graphics.IconSize.MEDIUM: the geocache size icon of the point popup
     * (PointPopupItem).
     */
    public static final float MEDIUM = DisplayUtils.getDpPixels(36.0f);

    private IconSize() {
    }
}
