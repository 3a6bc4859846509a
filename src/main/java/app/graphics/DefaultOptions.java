package app.graphics;

import android.content.res.Resources;

/**
 * Size of an icon drawn into a bitmap or a drawable: width and height in pixels, whether the
 * image keeps its aspect ratio inside that box, and the inset (pixels) left empty around it.
 * The presets are sized in dp for the screen density.
 */
public final class DefaultOptions {

    /** Width of the icon box in pixels. */
    public final int width;
    /** Height of the icon box in pixels. */
    public final int height;
    /** True when the image keeps its aspect ratio inside the box (else it is stretched to it). */
    public final boolean keepRatio;
    /** Empty space around the image, in pixels. */
    public final int inset;

    /** Same as {@link #width}: the size of a square icon. */
    public final int size;
    /** Same as {@link #width}. */
    public final int iconSize;
    /** Same as {@link #width}, as a float. */
    public final float scale;
    /** Same as {@link #inset}. */
    public final int padding;
    /** Same as {@link #width}: the width that a drawable's bounds are scaled to. */
    public final int w;

    public DefaultOptions(float width, float height, boolean keepRatio, float inset) {
        this.width = Math.round(width);
        this.height = Math.round(height);
        this.keepRatio = keepRatio;
        this.inset = Math.round(inset);
        this.size = this.width;
        this.iconSize = this.width;
        this.scale = width;
        this.padding = this.inset;
        this.w = this.width;
    }

    /** Size of a square icon (the width), in pixels. */
    public int getSize() {
        return width;
    }

    /** Same as {@link #getSize()}: the icon's width in pixels. */
    public int toPixels() {
        return width;
    }

    private static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Square icon of the size in dp, keeping the image's aspect ratio, no inset. */
    private static DefaultOptions square(float sizeDp) {
        return new DefaultOptions(dp(sizeDp), dp(sizeDp), true, 0f);
    }

    // PRESETS

    /** Icon of a point, a list row or a map item: 48 dp. */
    public static final DefaultOptions DEFAULT = square(48f);
    public static final DefaultOptions STANDARD = DEFAULT;
    public static final DefaultOptions standard = DEFAULT;
    public static final DefaultOptions DEFAULTS = DEFAULT;
    public static final DefaultOptions defaults = DEFAULT;
    public static final DefaultOptions DEFAULT_OPTIONS = DEFAULT;
    public static final DefaultOptions ICON_OPTS = DEFAULT;
    public static final DefaultOptions iconOptions = DEFAULT;
    public static final DefaultOptions options = DEFAULT;
    public static final DefaultOptions ICON = DEFAULT;
    public static final DefaultOptions icon = DEFAULT;
    public static final DefaultOptions DEFAULT_ICON = DEFAULT;
    public static final DefaultOptions defaultIcon = DEFAULT;
    /** Map item icon (the store map's group marker is scaled to its width): the default icon. */
    public static final DefaultOptions ICON_SIZE = DEFAULT;
    /** Placeholder image shown while the real one loads: the size of the default icon. */
    public static final DefaultOptions PLACEHOLDER = DEFAULT;
    /** Navigation (maneuver) icon: the size of the default icon. */
    public static final DefaultOptions NAVIGATION = DEFAULT;

    /** Small badge drawn over the corner of another icon: 16 dp. */
    public static final DefaultOptions BADGE = square(16f);
    public static final DefaultOptions BADGE_ICON = BADGE;
    /** Overlay icon drawn over another icon (state, type): 20 dp. */
    public static final DefaultOptions OVERLAY = square(20f);

    /** Action bar, menu and button icon: 24 dp. */
    public static final DefaultOptions LFL_24DP = square(24f);
    public static final DefaultOptions MENU_ICON = LFL_24DP;
    /** Notification icon: 24 dp. */
    public static final DefaultOptions NOTIFICATION = LFL_24DP;
    /** Icon of a route: 32 dp. */
    public static final DefaultOptions ROUTE_ICON = square(32f);
    /** Icon in the header of a screen or a dialog: 64 dp. */
    public static final DefaultOptions HEADER_ICON = square(64f);
    /** Large icon (detail screens): 96 dp. */
    public static final DefaultOptions LARGE = square(96f);
    /** Symbol drawn inline in a line of text (a geocache's difficulty and terrain marks): 16 dp. */
    public static final DefaultOptions textSymbol = BADGE;
    /** Preview of a point drawn with its own style: the size of the default icon. */
    public static final DefaultOptions imageTint = DEFAULT;
    /** Symbol drawn inline in a line of text (a size or a count beside it): the size of {@link #textSymbol}. */
    public static final DefaultOptions INLINE = textSymbol;
    /**
     * Hint button of a row of small feature icons (the flags of a store item): a 32 dp box with a
     * 4 dp inset, so the icon itself is drawn at 24 dp.
     */
    public static final DefaultOptions HINT = new DefaultOptions(dp(32f), dp(32f), true, dp(4f));
    /**
     * Bounds of an icon shown beside a line of text in the map screen's info panel (the active
     * map's type): the size of the panel's other icons, which are drawn with {@link #standard}.
     */
    public static final DefaultOptions iconBounds = DEFAULT;
    /** Icon drawn on its own, with no background or border (an item in a grid): the size of the default icon. */
    public static final DefaultOptions TRANSPARENT = DEFAULT;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DefaultOptions)) {
            return false;
        }
        DefaultOptions o = (DefaultOptions) other;
        return width == o.width && height == o.height && keepRatio == o.keepRatio && inset == o.inset;
    }

    @Override
    public int hashCode() {
        return ((width * 31 + height) * 31 + (keepRatio ? 1 : 0)) * 31 + inset;
    }

    @Override
    public String toString() {
        return "DefaultOptions(width=" + width + ", height=" + height + ", keepRatio=" + keepRatio + ", inset=" + inset + ")";
    }
}
