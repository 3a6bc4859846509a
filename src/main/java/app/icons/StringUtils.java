package app.icons;

import app.images.ListItemImages;
import app.list.ListItemParams;
import app.ui6.ResourceImage;

/**
 * Java form of the list-row image helper {@code ListItemParams.resourceImage(resId, tint)}.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The compiled default-argument call {@code params.resourceImage(resId)}: mask bit 2 (or a
     * null tint) keeps the default tint.
     */
    public static ResourceImage createIcon(ListItemParams params, int resId,
            kotlin.jvm.functions.Function2 tint, int mask) {
        return ListItemImages.resourceImage(params, resId, (mask & 2) != 0 ? null : tint);
    }
}
