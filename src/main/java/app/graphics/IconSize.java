package app.graphics;

import app.context.DisplayUtils;

/**
 * Icon sizes in pixels for {@link IconBuilder#size}.
 */
public final class IconSize {

    /** Icon of the action bar (toolbar actions, menu items): 24 dp, as DefaultOptions.MENU_ICON. */
    public static final float ACTION_BAR = DisplayUtils.getDpPixels(24.0f);

    private IconSize() {
    }
}
