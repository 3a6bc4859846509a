/*
 * Converts, decodes, encodes and draws Android bitmaps and drawables through static helpers on a
 * holder that cannot be instantiated. Byte arrays, PNG data URLs, resource ids and image files
 * come in through the decode methods, and bitmaps go out as PNG or JPEG bytes, data URLs or
 * drawables. Most drawing helpers return a new bitmap drawn through a Canvas, while drawBadge and
 * drawPixel write into the bitmap they are given. Icons are made with IconBuilder, with a resource
 * id of 0 replaced by var_empty. The shared state is the static fields: one decode Options object
 * used by every getBitmapFromBytes call, and one Paint whose colour and style addOutline
 * overwrites.
 */
package app.graphics;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;

import app.layout.compose.ErrorReporter;

import app.files2.FileUtils;

import app.locus.util.AppHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.InvalidParameterException;
import java.util.Arrays;

import app.map.state.ResourceValueProvider;

import app.imagecache.BitmapLoader;

import utils.ExifInfo;

import weltatra.android.locus.R;

import app.ui6.DrawableImage;
import app.ui6.ResourceImage;


import app.util5.ConvertUtils;

import app.holder.AppUtils;

public final class BitmapHelper {
    public static final BitmapHelper INSTANCE;
    /**
     * Options used by every getBitmapFromBytes call: ARGB_8888, no subsampling and mutable
     * results; each decode also writes its out fields into this one object.
     */
    public static final BitmapFactory.Options decodeOptions;
    /**
     * Upper limit in pixels for the longer side computed by getDimensions: 1024 dp converted at
     * the display density.
     */
    public static final int maxBitmapSize;
    /**
     * Placeholder bitmap, built on the first getPlaceholder call and returned from then on.
     */
    public static final kotlin.Lazy placeholder$delegate;
    public static final float defaultSize = DisplayUtils.getDpPixels(48.0f);
    public static final int paddingSmall = (int) DisplayUtils.getDpPixels(16.0f);
    public static final int paddingMedium = (int) DisplayUtils.getDpPixels(24.0f);
    public static final int paddingLarge = (int) DisplayUtils.getDpPixels(32.0f);
    public static final int paddingXLarge = (int) DisplayUtils.getDpPixels(48.0f);
    public static final byte[] JPEG_HEADER = {-1, -40, -1};
    /**
     * Shared anti-aliased paint; addOutline sets its colour, stroke style and width each time it
     * runs, so its state is not stable between calls.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        INSTANCE = new BitmapHelper();
        maxBitmapSize = (int) DisplayUtils.getDpPixels(1024.0f);
        placeholder$delegate = kotlin.LazyKt.lazy(new ResourceValueProvider(28));
        // inSampleSize 1 decodes at full resolution, and inMutable lets callers draw onto the
        // decoded bitmap with a Canvas.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1;
        options.inMutable = true;
        decodeOptions = options;
    }

    /**
     * The centre square of the bitmap (as large as its shorter side), scaled to size x size
     * pixels; a size of 0 or less keeps the square as cut.
     */
    public static Bitmap cropToSquare(Bitmap src, int size) {
        // The offsets centre the square: a 400x300 source gives side 300, x 50 and y 0.
        int side = Math.min(src.getWidth(), src.getHeight());
        int x = (src.getWidth() - side) / 2;
        int y = (src.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(src, x, y, side, side);
        if (size <= 0 || size == side) {
            return square;
        }
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    // scales the bitmap so that its shorter side gets the given size
    public static Bitmap scaleToSize(Bitmap src, int maxSize) {
        int width = maxSize;
        int height;
        // Example: a 200x400 source with maxSize 100 takes the first branch and gives 100x200; a
        // 400x200 source gives 200x100. The long side is truncated to an int.
        if (src.getWidth() < src.getHeight()) {
            height = (int) (src.getHeight() * 1.0d / src.getWidth() * maxSize);
        } else {
            width = (int) (src.getWidth() * 1.0d / src.getHeight() * maxSize);
            height = maxSize;
        }
        return AppHelpers.scaleBitmap(src, width, height);
    }

    /**
     * Bitmap.createBitmap sizes the result to the rotated bounds, so a 200x100 bitmap turned 90
     * degrees comes back 100x200; filtering smooths angles that are not right angles.
     */
    public static Bitmap rotate(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Unlike rotate, keeps the source's width and height: the content turns about the centre,
     * parts falling outside are cut off, and uncovered corners stay transparent.
     */
    public static Bitmap rotateAroundCenter(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, ((float) src.getWidth()) / 2.0f, ((float) src.getHeight()) / 2.0f);
        Bitmap createBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas n = new Canvas(createBitmap);
        n.drawBitmap(src, matrix, ColorUtils.filterPaint);
        return createBitmap;
    }

    // decoding must keep 12 MB of the memory threshold in reserve
    public static boolean canDecodeWithinLimit(BitmapFactory.Options opts) {
        long memoryThreshold = AppUtils.getMemoryThreshold();
        // Counts 4 bytes per pixel, as for ARGB_8888, from outWidth and outHeight of a bounds-only
        // decode; a threshold of 0 or less means no limit. Example: 2000x1500 needs 12,000,000
        // bytes, so the threshold must exceed 24,582,912.
        return memoryThreshold <= 0L || (long) opts.outWidth * opts.outHeight * 4L < memoryThreshold - 12582912L;
    }

    /**
     * Returns the pixel width and height for content with intrinsic size width x height shown at
     * the requested outWidth x outHeight, where -1 marks an unknown intrinsic side.
     */
    public static float[] getDimensions(float width, float height, float outWidth, float outHeight, float density) {
        // With both intrinsic sides known, one positive out side keeps the aspect ratio, so 100x50
        // with outWidth 200 and outHeight 0 becomes 200x100. Two positive out sides replace both
        // sides, and no positive out side keeps the intrinsic size.
        if (width != -1.0f && height != -1.0f) {
            if (outWidth > 0.0f && outHeight <= 0.0f) {
                height *= outWidth / width;
                width = outWidth;
            } else if (outWidth <= 0.0f && outHeight > 0.0f) {
                width *= outHeight / height;
                height = outHeight;
            } else if (outWidth > 0.0f && outHeight > 0.0f) {
                width = outWidth;
                height = outHeight;
            }
        }
        float max = Math.max(width, height);
        float limit = maxBitmapSize;
        // Density is lowered so that the longer side lands exactly on maxBitmapSize. For example,
        // with density 2 and a longer side of 800, any maxBitmapSize below 1600 makes density
        // maxBitmapSize / 800.
        if (max * density > limit) {
            density = limit / max;
        }
        float f = width * density;
        float f2 = height * density;
        // A -1 or zero side, such as from a drawable with no intrinsic size, gives a square of
        // defaultSize times the density, which may have been lowered above.
        if (f <= 0.0f || f2 <= 0.0f) {
            f = defaultSize * density;
            f2 = f;
        }
        return new float[]{f, f2};
    }

    // bit 2 of flags resets the colors, bit 4 resets the radius
    public static CircularProgressDrawable createProgressDrawable(Context context, int[] colors, float radius, int flags) {
        if ((flags & 2) != 0) {
            colors = new int[0];
        }
        if ((flags & 4) != 0) {
            radius = 0.0f;
        }
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        if (colors.length != 0) {
            int[] copyOf = Arrays.copyOf(colors, colors.length);
            // sets the ring's colors and restarts them at index 0
            progressDrawable.setColorSchemeColors(copyOf);
            progressDrawable.invalidateSelf();
        }
        // The bounds form a square with the diameter as its side, so radius 12.5 gives 25x25
        // pixels; without a positive radius the bounds are left unset.
        if (radius > 0.0f) {
            int i = (int) (radius * 2.0f);
            progressDrawable.setBounds(0, 0, i, i);
        }
        return progressDrawable;
    }

    /**
     * Draws in place, so src must be a mutable bitmap, because Canvas requires one.
     */
    public static void drawBadge(Bitmap src, int badge, boolean lightShadow) {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        // A badge of 0 is replaced by var_empty, so that drawable is drawn instead.
        iconBuilder.iconRes = badge != 0 ? badge : R.drawable.var_empty;
        iconBuilder.style = DefaultOptions.BADGE;
        Bitmap icon = iconBuilder.build();
        Canvas n = new Canvas(src);
        // The badge sits 8 pixels in from the bottom-right corner. For a 24x24 icon the space is
        // 32x32, and the optional shadow circle centred on that corner has radius sqrt(32*32 +
        // 32*32) + 8, about 53.3.
        int maxBadgeSpace = icon.getWidth() + 8;
        int maxBadgeSpace2 = icon.getHeight() + 8;
        if (lightShadow) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            // The shadow is the theme background at alpha 150, and only the quarter of the circle
            // that lies inside the bitmap shows.
            shadowPaint.setColor(ColorUtils.withAlpha(ThemeColors.background, 150));
            n.drawCircle(n.getWidth(), n.getHeight(),
                    (float) (Math.sqrt(maxBadgeSpace2 * maxBadgeSpace2 + maxBadgeSpace * maxBadgeSpace) + 8.0),
                    shadowPaint);
        }
        n.drawBitmap(icon, n.getWidth() - maxBadgeSpace, n.getHeight() - maxBadgeSpace2, ColorUtils.filterPaint);
    }

    /**
     * Paints each fully transparent 4-neighbour of a non-transparent pixel. Skipping pixels
     * already equal to outColor keeps one scan from spreading into pixels it has just painted to
     * the right or below. x and y must be at least 1 from each edge because all four neighbours
     * are read.
     */
    public static void detectOutline(Canvas canvas, Bitmap bmp, int x, int y, int outColor, Paint paint) {
        int pixel = bmp.getPixel(x, y);
        if (pixel != 0 && pixel != outColor) {
            if (bmp.getPixel(x - 1, y) == 0) {
                drawPixel(canvas, bmp, x - 1, y, outColor, paint);
            }
            if (bmp.getPixel(x + 1, y) == 0) {
                drawPixel(canvas, bmp, x + 1, y, outColor, paint);
            }
            if (bmp.getPixel(x, y - 1) == 0) {
                drawPixel(canvas, bmp, x, y - 1, outColor, paint);
            }
            if (bmp.getPixel(x, y + 1) == 0) {
                drawPixel(canvas, bmp, x, y + 1, outColor, paint);
            }
        }
    }

    /**
     * With no paint, outColor is written straight into the bitmap. With a paint, the paint's own
     * colour is drawn at the pixel centre through the canvas, and outColor is not used.
     */
    public static void drawPixel(Canvas canvas, Bitmap bmp, int x, int y, int outColor, Paint paint) {
        if (paint == null) {
            bmp.setPixel(x, y, outColor);
        } else {
            canvas.drawPoint(((float) x) + 0.5f, ((float) y) + 0.5f, paint);
        }
    }

    /**
     * Turns a resource id, Bitmap, Drawable, String (loaded through BitmapLoader), ResourceImage
     * or DrawableImage into a Drawable. badge is the fallback resource id used when no drawable
     * results: -1 turns the fallback off and 0 means var_empty.
     */
    public static Drawable getAsDrawable(int badge, Object image) {
        Drawable createBitmapDrawable;
        if (image instanceof Integer) {
            int intValue = ((Number) image).intValue();
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.iconRes = -1;
            iconBuilder.iconRes = intValue != 0 ? intValue : R.drawable.var_empty;
            createBitmapDrawable = iconBuilder.buildDrawable();
        } else if (image instanceof Bitmap) {
            createBitmapDrawable = AppHelpers.createBitmapDrawable((Bitmap) image, null);
        } else if (image instanceof Drawable) {
            createBitmapDrawable = (Drawable) image;
        } else if (image instanceof String) {
            // Recurses with badge 0, so when the loader gives no Bitmap, the else branch logs it
            // and a var_empty drawable is returned instead of null.
            createBitmapDrawable = getAsDrawable(0, BitmapLoader.getBitmap2(-1, (String) image));
        } else if (image instanceof ResourceImage) {
            int resId = ((ResourceImage) image).getResId();
            IconBuilder iconBuilder2 = new IconBuilder();
            iconBuilder2.iconRes = -1;
            iconBuilder2.iconRes = resId != 0 ? resId : R.drawable.var_empty;
            createBitmapDrawable = iconBuilder2.buildDrawable();
        } else if (image instanceof DrawableImage) {
            createBitmapDrawable = ((DrawableImage) image).getDrawable();
        } else {
            // Any other type, null included, is logged at debug level and gives null before the
            // badge fallback below.
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.debug(Logger.buildTag(category, null),
                        "getAsDrawable(" + image + ", " + badge + "), unknown format", null);
            }
            createBitmapDrawable = null;
        }
        if (createBitmapDrawable == null && badge != -1) {
            IconBuilder iconBuilder3 = new IconBuilder();
            iconBuilder3.iconRes = -1;
            iconBuilder3.iconRes = badge != 0 ? badge : R.drawable.var_empty;
            return iconBuilder3.buildDrawable();
        }
        return createBitmapDrawable;
    }

    public static String getBitmapAsBase64(Bitmap bmp) {
        try {
            // Produces a PNG data URL. Flag 0 is Base64.DEFAULT, which wraps lines; any exception
            // while encoding is logged and gives null.
            return "data:image/png;base64," + Base64.encodeToString(getBitmapAsPngBytes(bmp), 0);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.error(Logger.buildTag(category, null), "getBitmapAsBase64(" + bmp + ")", e);
            }
            return null;
        }
    }

    /** Same as {@link #getBitmapAsBytes(Bitmap, Bitmap.CompressFormat, int)}. */
    public static byte[] getBitmapAsBytes2(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return getBitmapAsBytes(bitmap, format, quality);
    }

    /**
     * Returns null after a warning both when compress reports failure and when it throws; the
     * stream is closed in finally either way. PNG ignores quality.
     */
    public static byte[] getBitmapAsBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (bitmap.compress(format, quality, baos)) {
                return baos.toByteArray();
            }
            LogCategory category3 = LogCategory.CORE;
            if (category3.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category3, null), "Problem with converting image to byte[]", null);
            }
            return null;
        } catch (Exception e) {
            LogCategory category4 = LogCategory.CORE;
            if (category4.minPriority.level <= 5) {
                ILogger logger2 = Logger.instance;
                if (logger2 == null) {
                    logger2 = LoggerDefault.INSTANCE;
                }
                logger2.warn(Logger.buildTag(category4, null), "getBitmapAsBytes(" + bitmap + ")", e);
            }
            return null;
        } finally {
            if (baos != null) {
                ConvertUtils.INSTANCE.closeQuietly(baos);
            }
        }
    }

    public static byte[] getBitmapAsJpegBytes(Bitmap bitmap) {
        return getBitmapAsBytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    public static byte[] getBitmapAsPngBytes(Bitmap bitmap) {
        return getBitmapAsBytes(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static Bitmap getBitmapFromBase64(String str) {
        try {
            // Only PNG data URLs are accepted, with the prefix matched case-insensitively, and the
            // payload is everything after the first comma. Other strings and undecodable bytes
            // give null; malformed base64 throws IllegalArgumentException, which is logged.
            if (StringsKt.startsWith(str, "data:image/png;base64", true)) {
                byte[] decode = Base64.decode(str.substring(str.indexOf(",") + 1), 0);
                return BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }
        } catch (IllegalArgumentException e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.error(Logger.buildTag(category, null), "getBitmapFromBase64(" + str + ")", e);
            }
        }
        return null;
    }

    /** Same as {@link #getBitmapFromBytes(byte[])}. */
    public static Bitmap getBitmapFromBytes2(byte[] bArr) {
        return getBitmapFromBytes(bArr);
    }

    public static Bitmap getBitmapFromBytes(byte[] bArr) {
        // Null or empty input returns null without logging; other input decodes with the shared
        // decodeOptions.
        if (bArr == null || bArr.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(bArr, 0, bArr.length, decodeOptions);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.error(Logger.buildTag(category, null), "getBitmapFromBytes(" + bArr.length + ")", e);
            }
            return null;
        }
    }

    public static Bitmap getPlaceholder() {
        // The first call builds the bitmap through the lazy delegate, and later calls return that
        // same Bitmap object.
        return (Bitmap) placeholder$delegate.getValue();
    }

    public static Bitmap createFramedIconFromRes(int iconRes, DefaultOptions style, int tint, int color) {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        iconBuilder.iconRes = iconRes != 0 ? iconRes : R.drawable.var_empty;
        iconBuilder.tint = tint;
        iconBuilder.style = style;
        // The icon is built with the given tint and style and then framed in color by
        // createFramedIcon.
        return createFramedIcon(iconBuilder.build(), style, color);
    }

    public static Bitmap createFramedIcon(Bitmap bitmap, DefaultOptions style, int color) {
        int i2;
        // Picks a contrasting foreground: foregroundLight on a dark frame colour, and
        // foregroundDark on a light one or when color is 0.
        if (color != 0) {
            if (!ColorUtils.isLightColor(color)) {
                i2 = ThemeColors.foregroundLight;
            } else {
                i2 = ThemeColors.foregroundDark;
            }
        } else {
            i2 = ThemeColors.foregroundDark;
        }
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        iconBuilder.iconRes = R.drawable.ic_icon_background;
        iconBuilder.style = style;
        // The background icon is recoloured twice: its iconBackground pixels become color, then
        // pixels of one fixed colour become the foreground chosen above.
        Bitmap replaceColor = AppUtils.replaceColor(iconBuilder.build(), ThemeColors.iconBackground, color);
        Bitmap replaceColor2 = AppUtils.replaceColor(replaceColor, ColorUtils.parseColor2(-16777216, "#231F20"), i2);
        Bitmap createBitmap = Bitmap.createBitmap(replaceColor2.getWidth(), replaceColor2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas n = new Canvas(createBitmap);
        Paint filterPaint = ColorUtils.filterPaint;
        n.drawBitmap(replaceColor2, 0.0f, 0.0f, filterPaint);
        // The icon is stretched, ignoring its aspect ratio, into an inner box that leaves 1/6 of
        // the width at each side, 1/12 of the height on top and 1/4 at the bottom. A 96x96 frame
        // gives the box 16,8 to 80,72, which is 64x64; integer division truncates the margins.
        n.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(replaceColor2.getWidth() / 6, replaceColor2.getHeight() / 12,
                        replaceColor2.getWidth() - replaceColor2.getWidth() / 6,
                        replaceColor2.getHeight() - replaceColor2.getHeight() / 4), filterPaint);
        return createBitmap;
    }

    /**
     * The icon framed in {@code color}: {@link #createFramedIcon(Bitmap, DefaultOptions, int)}, under
     * the name that the icon style code (locus.api.objects.extra.GeoDataStyles) calls for the built-in type
     * icons.
     */
    public static Bitmap decorate(Bitmap bitmap, DefaultOptions style, int color) {
        return createFramedIcon(bitmap, style, color);
    }

    public static String getImgTag(int id) {
        // The src attribute is the resource's name from ResourceUtils.
        return "<img src=\"" + ResourceUtils.getResourceName(id) + "\">";
    }

    public static Bitmap getImageBitmap(int resId) {
        try {
            // Decodes with the resources of the application context; an exception is logged and
            // gives null.
            return BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), resId);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.error(Logger.buildTag(category, null), "getImageB(" + resId + ")", e);
            }
            return null;
        }
    }

    public static Bitmap loadResourceBitmap(int resId) {
        // Delegates to getImageBitmap, so failures also come back as null.
        return getImageBitmap(resId);
    }

    /**
     * Reads only the image header through inJustDecodeBounds, which allocates no pixels, and
     * returns the Options holding outWidth and outHeight. A missing file, or an outWidth or
     * outHeight of -1, gives null.
     */
    public static BitmapFactory.Options getImageBounds(File file) {
        if (!FileUtils.exists5(file)) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category, null), "getImageBounds(" + file + "), file does not exists", null);
                return null;
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth != -1 && options.outHeight != -1) {
                return options;
            }
            LogCategory category3 = LogCategory.CORE;
            if (category3.minPriority.level <= 5) {
                ILogger logger3 = Logger.instance;
                if (logger3 == null) {
                    logger3 = LoggerDefault.INSTANCE;
                }
                logger3.warn(Logger.buildTag(category3, null), "getImageBounds(" + file + "), unable to load image bounds", null);
            }
        }
        return null;
    }

    public static Bitmap getDefaultPreview(File file, boolean autoOrientBitmap) {
        // Previews at a 64 dp bound with no minimum; minSize -1 is never read because maxSize is
        // positive.
        return getPreview(file, autoOrientBitmap, (int) DisplayUtils.getDpPixels(64.0f), -1);
    }

    /**
     * Preview of an image file for a list, given as (minSize, maxSize): the same as
     * {@link #getPreview(File, boolean, int, int)} with the two sizes in that order (-1 leaves
     * minSize unused).
     */
    public static Bitmap loadPreview(File f, boolean autoOrientBitmap, int minSize, int maxSize) {
        return getPreview(f, autoOrientBitmap, maxSize, minSize);
    }

    /**
     * Picks a power-of-two inSampleSize from the header size, decodes with it, and can turn the
     * result by the EXIF rotation. The decoded size comes from sampling alone, with no exact
     * scaling afterwards.
     */
    public static Bitmap getPreview(File f, boolean autoOrientBitmap, int maxSize, int minSize) {
        BitmapFactory.Options imageBounds = getImageBounds(f);
        if (imageBounds == null) {
            return null;
        }
        int width = imageBounds.outWidth;
        int height = imageBounds.outHeight;
        int sampleSize = 1;
        // A positive maxSize takes precedence. minSize is used only when maxSize is 0 or less, and
        // both being 0 or less throws InvalidParameterException.
        if (maxSize <= 0) {
            if (minSize <= 0) {
                throw new InvalidParameterException("getPreview(" + f + ", " + autoOrientBitmap + ", " + maxSize
                        + ", " + minSize + "), required size not defined.");
            }
            // halve until one side would reach the minimal size
            while (true) {
                width /= 2;
                height /= 2;
                // Example: 4000x3000 with minSize 500 reaches 1000x750 with sampleSize 4, then
                // breaks at 500x375 without doubling, so both decoded sides stay above minSize.
                if (width <= minSize || height <= minSize) {
                    break;
                }
                sampleSize *= 2;
            }
        } else {
            // Halves while both sides exceed maxSize: 4000x3000 with maxSize 500 gives sampleSize
            // 8 and about 500x375, so the shorter side can end well below maxSize.
            while (width > maxSize && height > maxSize) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), options);
        if (bitmap != null && autoOrientBitmap) {
            // The rotation is read after decoding and applied with rotate, which swaps width and
            // height for 90 and 270 degrees.
            ExifInfo metadata = AppHelpers.getMetadata(f);
            if (metadata != null) {
                float orientation = metadata.getRotation();
                if (orientation != 0.0f) {
                    return rotate(bitmap, orientation);
                }
            }
        }
        return bitmap;
    }

    /**
     * Shows the bitmap unchanged when enabled and a derived copy when disabled. Ordinal 0 tints a
     * mutable copy with ThemeColors.disabledTint, ordinal 1 redraws the bitmap through a
     * ColorMatrixBuilder colour filter, and any other ordinal is reported and gives null.
     */
    public static StateListDrawable createStateDrawable(Bitmap bitmap, TintMode tintMode) {
        Drawable drawable;
        Resources resources = AppContextHolder.getApp().getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        int i = tintMode.ordinal();
        if (i != 0) {
            if (i != 1) {
                ErrorReporter.unexpectedBranch();
                return null;
            }
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint2 = new Paint();
            paint2.setColorFilter(new ColorMatrixColorFilter(new ColorMatrixBuilder(75.0f, -100.0f).matrix));
            new Canvas(createBitmap).drawBitmap(bitmap, 0.0f, 0.0f, paint2);
            drawable = new BitmapDrawable(resources, createBitmap);
        } else {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            drawable = AppHelpers.tintDrawable(new BitmapDrawable(resources, copy), ThemeColors.disabledTint);
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The negated attribute matches the not-enabled state, so the two entries cover disabled
        // and enabled views.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, bitmapDrawable);
        return stateListDrawable;
    }

    /**
     * Returns a bitmap grown by size on every side, with the source in the middle, a fading halo
     * of color around its non-transparent pixels, and a one-pixel line in the theme outline colour
     * at the edge.
     */
    public static Bitmap addOutline(Bitmap bitmap, int size, int color) {
        int width = bitmap.getWidth() + (size * 2);
        int height = bitmap.getHeight() + (size * 2);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(0);
        float offset = size;
        canvas.drawBitmap(bitmap, offset, offset, ColorUtils.filterPaint);
        // each pass grows the outline by one pixel and makes it more transparent
        for (int i5 = 0; i5 < size - 1; i5++) {
            // The loops start at 1 and stop one short of each edge, so detectOutline's neighbour
            // reads stay inside the bitmap.
            for (int i6 = 1; i6 < height - 1; i6++) {
                for (int i7 = 1; i7 < width - 1; i7++) {
                    detectOutline(canvas, createBitmap, i7, i6, color, null);
                }
            }
            // Alpha drops by 5 after each pass, so 255 becomes 250 and then 245. With size 3, a
            // 20x20 source gives a 26x26 result, two growth passes and one final edge pass.
            color = Color.argb(Color.alpha(color) - 5, Color.red(color), Color.green(color), Color.blue(color));
        }
        // The final pass draws with the shared paint set to the outline colour around everything
        // painted so far. The same colour is passed as outColor, so pixels already in that colour
        // are skipped.
        int g2 = ThemeColors.outlineColor();
        Paint paint2 = paint;
        paint2.setColor(g2);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1.0f);
        for (int i8 = 1; i8 < height - 1; i8++) {
            for (int i9 = 1; i9 < width - 1; i9++) {
                detectOutline(canvas, createBitmap, i9, i8, ThemeColors.outlineColor(), paint2);
            }
        }
        // The source is drawn once more on top, at the same offset, after all the outline passes.
        canvas.drawBitmap(bitmap, offset, offset, ColorUtils.filterPaint);
        return createBitmap;
    }

    /**
     * Draws a rounded-rectangle mask, then SRC_IN keeps source pixels only where the mask was
     * drawn, so the corners outside roundPixels end up transparent. Only the mask's coverage and
     * alpha matter, not its RGB.
     */
    public static Bitmap getRoundedBitmap(Bitmap source, float roundPixels) {
        Bitmap createBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas n = new Canvas(createBitmap);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(-12434878);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        n.drawARGB(0, 0, 0, 0);
        n.drawRoundRect(rectF, roundPixels, roundPixels, paint2);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        n.drawBitmap(source, rect, rect, paint2);
        return createBitmap;
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Keeps the aspect ratio in integer arithmetic, multiplying before dividing: 300x200
        // scaled to width 150 gives height 100.
        return AppHelpers.scaleBitmap(bitmap, width, (bitmap.getHeight() * width) / bitmap.getWidth());
    }

    /**
     * Wraps the drawable in an InsetDrawable when the style has an inset. It takes the size from
     * the unwrapped drawable's intrinsic size and the style's width and height at density 1, and
     * sets the bounds on the drawable it returns.
     */
    public static Drawable applyStyle(Drawable drawable, DefaultOptions defaultOptions) {
        int i = defaultOptions.inset;
        Drawable drawable2 = i != 0 ? new InsetDrawable(drawable, i) : drawable;
        float[] a2 = getDimensions(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), defaultOptions.width, defaultOptions.height, 1.0f);
        drawable2.setBounds(0, 0, (int) a2[0], (int) a2[1]);
        drawable2.invalidateSelf();
        return drawable2;
    }

    /**
     * Private, so the class is reached only through its static members and INSTANCE.
     */
    private BitmapHelper() {
        super();
    }
}
