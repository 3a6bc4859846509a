package weltatra.android.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.net.URI;

import weltatra.android.locus.R;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Images of the application: bitmaps and drawables from resources, scaling and conversion.
 */
public final class Images {

    /**
     * Maximal size (px) of icons drawn over the map.
     */
    public static final int SIZE_HUGE = 64;

    /**
     * Size (px) of the longer side of photo previews.
     */
    private static final int SIZE_PREVIEW = 512;

    /**
     * Empty image, used where an image is missing.
     */
    public static final Bitmap IMAGE_EMPTY_B = getImageB(R.drawable.img_empty_48);

    private Images() {
    }

    /**
     * Bitmap from resources.
     *
     * @param resId drawable resource
     * @return bitmap or {@code null} if not valid
     */
    public static Bitmap getImageB(int resId) {
        return DrawableUtils.loadBitmap(resId);
    }

    /**
     * Drawable from resources.
     *
     * @param resId drawable resource
     * @return drawable or {@code null} if not valid
     */
    public static Drawable getImageD(int resId) {
        return DrawableUtils.getDrawable(resId);
    }

    /**
     * Drawable that shows the bitmap.
     *
     * @param bitmap bitmap to show
     * @return drawable or {@code null} for no bitmap
     */
    public static Drawable getImageD(Bitmap bitmap) {
        return DrawableUtils.fromBitmap(bitmap);
    }

    /**
     * Bitmap scaled to certain width, keeping its aspect ratio.
     *
     * @param bitmap bitmap to scale
     * @param width required width (px)
     * @return scaled bitmap, or {@code null} for no bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Bitmap compressed into PNG data.
     *
     * @param bitmap bitmap to compress
     * @return PNG data or {@code null} for no bitmap
     */
    public static byte[] getBitmapAsByte(Bitmap bitmap) {
        return DrawableUtils.compressToPng(bitmap);
    }

    /**
     * Reduced preview of an image file.
     *
     * @param uri URI of the image file ("file:" scheme)
     * @return preview bitmap or {@code null} if the file cannot be decoded
     */
    public static Bitmap getPreview(URI uri) {
        if (uri == null) {
            return null;
        }
        File file = new File(uri.getPath());
        return DrawableUtils.resizeBitmap(DrawableUtils.loadBitmap(file, true), SIZE_PREVIEW);
    }
}
