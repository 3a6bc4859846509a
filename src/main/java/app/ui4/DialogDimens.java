package app.ui4;

import app.context.DisplayUtils;

/**
 * Evaluated once when the class loads, so later density changes do not update it.
 */
public abstract class DialogDimens {
    // 560 dp converted to pixels
    public static final int maxWidth = (int) DisplayUtils.getDpPixels2(560.0f);
}
