package app.imagecache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    public static final ImageLoaderHolder loader = ImageLoaderHolder.instance;

    /**
     * Each set bit in defaultsMask overrides one argument: 0x4 makes the drawable null, 0x8 and
     * 0x10 zero n and n2, 0x20 forces ORIGINAL, and 0x40 makes the flag true (false otherwise).
     * imageLoader must be an ImageCache or the cast throws.
     */
    public static void displayImage(final ImageLoader imageLoader, final Object obj, final ImageView imageView, Drawable drawable, int n, int n2, final ScaleType scaleType, final int defaultsMask) {
        int flag;
        if ((defaultsMask & 0x4) != 0x0) {
            drawable = null;
        }
        if ((defaultsMask & 0x8) != 0x0) {
            n = 0;
        }
        if ((defaultsMask & 0x10) != 0x0) {
            n2 = 0;
        }
        ScaleType scale;
        if ((defaultsMask & 0x20) != 0x0) {
            scale = ScaleType.ORIGINAL;
        }
        else {
            scale = scaleType;
        }
        if ((defaultsMask & 0x40) != 0x0) {
            flag = 1;
        }
        else {
            flag = 0;
        }
        ((ImageCache) imageLoader).displayImage(obj, imageView, drawable, n, n2, scale, flag != 0);
    }

    /**
     * The shared loader ({@link ImageLoaderHolder#getLoader()}), under the name
     * MapItemsDetailFragment calls it by (2 sites).
     */
    public static ImageLoader get() {
        return ImageLoaderHolder.getLoader();
    }

    /**
     * {@link #displayImage} of this loader with every argument given (only the flag's mask bit
     * 0x40), under the name MapItemsDetailFragment calls it by (2 sites).
     */
    public default void load(Object obj, ImageView imageView, Drawable drawable, int n, int n2,
            ScaleType scaleType, boolean flag) {
        displayImage(this, obj, imageView, drawable, n, n2, scaleType, flag ? 0x40 : 0);
    }
}
