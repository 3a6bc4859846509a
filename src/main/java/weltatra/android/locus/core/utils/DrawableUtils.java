package weltatra.android.locus.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.context.AppContextHolder;
import weltatra.android.utils.Logger;

/**
 * Loading of drawables and bitmaps from resources and files, scaling and conversion to bytes.
 * Resources are loaded with the application context.
 */
public final class DrawableUtils {

    private static final String TAG = "DrawableUtils";

    /**
     * Maximal size (px) of the longer side of photos loaded with size limit.
     */
    private static final int MAX_PHOTO_SIZE = 1024;

    private DrawableUtils() {
    }

    private static Context ctx() {
        return AppContextHolder.getContext();
    }

    // DRAWABLES

    /**
     * Drawable from resources.
     *
     * @param resId drawable resource
     * @return drawable or {@code null} if the resource is not valid
     */
    public static Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(ctx(), resId);
        } catch (Exception e) {
            Logger.e(TAG, "getDrawable(" + resId + ")", e);
            return null;
        }
    }

    /**
     * Drawable from resources, scaled to certain size.
     *
     * @param resId drawable resource
     * @param size size (px) of the longer side
     * @return drawable or {@code null} if the resource is not valid
     */
    public static Drawable getDrawable(int resId, int size) {
        return resizeDrawable(getDrawable(resId), size);
    }

    /**
     * Same as {@link #getDrawable(int, int)}.
     */
    public static Drawable getScaledDrawable(int resId, int size) {
        return getDrawable(resId, size);
    }

    /**
     * Drawable scaled to certain size.
     *
     * @param d drawable to scale
     * @param size size (px) of the longer side
     * @return new scaled drawable, or the same drawable if it cannot be scaled
     */
    public static Drawable resizeDrawable(Drawable d, int size) {
        if (d == null || size <= 0) {
            return d;
        }
        Bitmap bitmap = toBitmap(d, size);
        if (bitmap == null) {
            return d;
        }
        return new BitmapDrawable(ctx().getResources(), bitmap);
    }

    /**
     * Draw the drawable into a new bitmap.
     *
     * @param d drawable to draw
     * @param size size (px) of the longer side of the bitmap
     * @return bitmap or {@code null} if the drawable has no size
     */
    public static Bitmap toBitmap(Drawable d, int size) {
        if (d == null) {
            return null;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = size;
            h = size;
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        float scale = size > 0 ? size / (float) Math.max(w, h) : 1.0f;
        int bw = Math.max(1, Math.round(w * scale));
        int bh = Math.max(1, Math.round(h * scale));
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable draw = d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d;
        if (draw != d && DrawableCompat.getColorFilter(d) != null) {
            draw.setColorFilter(DrawableCompat.getColorFilter(d));
        }
        draw.setBounds(0, 0, bw, bh);
        draw.draw(canvas);
        return bitmap;
    }

    // BITMAPS

    /**
     * Bitmap from resources.
     *
     * @param resId drawable resource
     * @return bitmap or {@code null} if the resource is not valid
     */
    public static Bitmap loadBitmap(int resId) {
        Drawable d = getDrawable(resId);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return toBitmap(d, 0);
    }

    /**
     * Bitmap from resources, tinted by the color.
     *
     * @param resId drawable resource
     * @param tintColor color applied over the icon shape
     * @return bitmap or {@code null} if the resource is not valid
     */
    public static Bitmap loadBitmap(int resId, int tintColor) {
        Drawable d = getDrawable(resId);
        if (d == null) {
            return null;
        }
        d = d.mutate();
        d.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        return toBitmap(d, 0);
    }

    /**
     * Bitmap from the file.
     *
     * @param file image file
     * @param limitSize {@code true} to decode a reduced image, with the longer side about 1024 px
     *                  at most (for photos)
     * @return bitmap or {@code null} if the file cannot be decoded
     */
    public static Bitmap loadBitmap(File file, boolean limitSize) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return decodeFile(file.getAbsolutePath(), limitSize ? MAX_PHOTO_SIZE : 0);
    }

    /**
     * Bitmap from the file, scaled to certain width.
     *
     * @param path path to the image file
     * @param width required width (px)
     * @return bitmap or {@code null} if the file cannot be decoded
     */
    public static Bitmap loadScaledBitmap(String path, int width) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = decodeFile(path, width);
        return scaleToWidth(bitmap, width);
    }

    /**
     * Bitmap from resources, scaled to certain width.
     *
     * @param resId drawable resource
     * @param width required width (px)
     * @return bitmap or {@code null} if the resource is not valid
     */
    public static Bitmap loadScaledBitmap(int resId, int width) {
        return scaleToWidth(loadBitmap(resId), width);
    }

    private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decode the image file with sampling, so the longer side is not much bigger than the limit.
     */
    private static Bitmap decodeFile(String path, int maxSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (maxSize > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                int longer = Math.max(opts.outWidth, opts.outHeight);
                int sample = 1;
                while (longer / (sample * 2) >= maxSize) {
                    sample *= 2;
                }
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "decodeFile(" + path + "), out of memory", e);
            return null;
        }
    }

    /**
     * Bitmap scaled so its longer side has certain size.
     *
     * @param bitmap bitmap to scale
     * @param size size (px) of the longer side
     * @return scaled bitmap (the same one if no scaling is needed)
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) == size) {
            return bitmap;
        }
        float scale = size / (float) Math.max(w, h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    // CONVERSION

    /**
     * Drawable that shows the bitmap.
     *
     * @param bitmap bitmap to show
     * @return drawable or {@code null} for no bitmap
     */
    public static Drawable fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(ctx().getResources(), bitmap);
    }

    /**
     * Drawable that shows the bitmap scaled to certain size.
     *
     * @param bitmap bitmap to show
     * @param size size (px) of the longer side
     * @return drawable or {@code null} for no bitmap
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap, int size) {
        return fromBitmap(resizeBitmap(bitmap, size));
    }

    /**
     * Compress the bitmap into PNG data.
     *
     * @param bitmap bitmap to compress
     * @return PNG data or {@code null} for no bitmap
     */
    public static byte[] compressToPng(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
