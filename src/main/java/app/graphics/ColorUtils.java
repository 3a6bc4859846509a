package app.graphics;

import app.ads.GeneralUtilsKt;
import app.context.DisplayUtils;
import app.dispatch14.ActionDispatcher;
import app.locus.util.AppHelpers;
import app.map.state.ResourceValueProvider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;

import weltatra.android.locus.R;

/**
 * Set of helper methods used to create, modify and convert colors.
 */
public final class ColorUtils {
    /**
     * Shared instance whose monitor guards pixelBuffer in fillPixelsAndTest.
     */
    public static final ColorUtils INSTANCE = new ColorUtils();

    /**
     * Map used for conversion of color names to integer value.
     */
    public static final kotlin.Lazy namedColors =
            kotlin.LazyKt.lazy(new ResourceValueProvider(27));

    /**
     * Set of basic colors.
     */
    public static final int[] basicColors = new int[] {0xff000000, 0xffffffff, 0xff0000d7,
            0xff0000ff, 0xffd70000, 0xffff0000, 0xffd700d7, 0xffff00ff, 0xff00d700,
            0xff00ff00, 0xff00d7d7, 0xff00ffff, 0xffd7d700, 0xffffff00, 0xffd7d7d7};

    /**
     * Commonly used Google Material colors.
     */
    public static final int[] materialColors = new int[] {-7028820, -10775919, -12883847, -14267010,
            -14733225, -14014403, -12946519, -15255943, -14920064, -13877643, -7551557, -8868414,
            -12621699, -14726303, -10516287, -14395217, -5781781, -10182486, -11566651, -4470363,
            -4401008, -6897819, -9860281, -11839703, -11502278, -9801679, -11972038, -12696016,
            -12555736, -13413573, -14334926, -12416156, -11578815, -12282786, -12096948, -7354733,
            -7891366, -9917577, -11506862, -8482962, -9736358, -10527669, -11579080, -70652, -67229,
            -67222, -6393031, -11777476, -8688817, -201322, -135046, -141050, -210936, -604048,
            -2380720, -2836099, -137466, -724803, -661599, -67905, -70744, -4480118, -1122395,
            -1781869, -5068920, -9153489, -10730962, -5739479, -5729929, -8103091, -11121849,
            -5876927, -8175061, -8960976, -806261, -10010566, -9880769, -10407111, -270634, -1531486,
            -4354218, -8832718, -7513279, -10925762, -2280416, -3924958, -3006933, -7661006,
            -12117215, -6804137, -1080290, -2280156, -287738, -1813213, -899050, -6248022, -4276040,
            -8748149, -5919336, -6640993, -9735049, -12432301, -9473436, -11379883, -10520958,
            -7431268, -9669769, -10062493, -11116188, -14144721, -11644075, -5654599, -9998474,
            -8678493, -7827059, -7300462, -4795444, -9549195, 268212876};

    /**
     * Commonly used Google Material accent colors.
     */
    public static final int[] accentColors = new int[] {-19712, -8372619, -38912, -5849641,
            -4128736, -3235230, -8294298, -16745164, -625010, -16755830, -34212, -11323526, -29184,
            -5035951, -735232, -8447987, -7099904, -10931435, -968173, -14472170};

    /**
     * Default paint object to filter bitmaps.
     */
    public static final Paint filterPaint;
    static {
        // This paint is shared and mutable, so any change a caller makes to it applies to every
        // later user.
        filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filterPaint.setFilterBitmap(true);
    }

    // shared buffer for pixels of tested bitmaps
    public static int[] pixelBuffer;

    /**
     * Append small image at the end and set span.
     *
     * @param sb
     *            StringBuilder where we insert image
     * @param iconId
     *            ID of image
     * @param color
     *            value passed to the icon span
     */
    public static void appendIconSpan(SpannableStringBuilder sb, int iconId, final int color) {
        // An icon id of 0 falls back to R.drawable.var_empty, so a span is always added.
        IconBuilder icon = new IconBuilder();
        icon.iconRes = -1;
        icon.iconRes = iconId != 0 ? iconId : R.drawable.var_empty;
        Drawable drawable = icon.getDrawable();
        AppHelpers.scaleDrawableBounds(drawable, BitmapHelper.paddingSmall);
        ImageSpan iconSpan = new ImageSpan(drawable, color);

        // A single space is the placeholder that carries the icon span. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text appended later from taking the span.
        int start = sb.length();
        sb.append(" ");
        sb.setSpan(iconSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void appendColoredText(SpannableStringBuilder sb, String str, int color) {
        GeneralUtilsKt.appendStyledText(sb, str, 0.0f, null, 1, color, false, false, 230);
    }

    /**
     * Append a text with given format to the current spannable string builder object.
     *
     * @param sb
     *            string builder
     * @param str
     *            text which will be appended
     * @param scale
     *            scale factor for text
     * @param color
     *            color of the text
     * @param backgroundColor
     *            color for the text background
     * @param flags
     *            bit mask of arguments that use their default values
     */
    public static void appendText(final SpannableStringBuilder sb, CharSequence str, float scale,
            int color, int backgroundColor, int flags) {
        // Each flag bit restores one default: 0x4 sets scale to 1.0, 0x8 sets color to 0, 0x10
        // sets background to 0, and 0x20 turns text wrapping off.
        if ((flags & 0x4) != 0) {
            scale = 1.0F;
        }
        if ((flags & 0x8) != 0) {
            color = 0;
        }
        if ((flags & 0x10) != 0) {
            backgroundColor = 0;
        }
        boolean textWrap = (flags & 0x20) == 0;
        int start = sb.length();
        GeneralUtilsKt.appendStyledText(sb, str, scale, null, 0, color, textWrap,
                false, 132);
        // 0 means no background, as 0 means no color; an empty text appends nothing to cover.
        if (backgroundColor != 0 && sb.length() > start) {
            sb.setSpan(new BackgroundColorSpan(backgroundColor), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Append a text scaled by {@code scale}, in a text style ({@code Typeface.BOLD}, ...; 0 for
     * the normal style) and a color (0 keeps the default color), to the string builder.
     */
    public static void appendText(final SpannableStringBuilder sb, CharSequence str, float scale,
            int style, int color) {
        // 4: the default typeface
        GeneralUtilsKt.appendStyledText(sb, str, scale, null, style, color, false, false, 4);
    }

    /**
     * Creates new instance a bitmap and recolors every pixel in given source bitmap with specified
     * color (can preserve alpha channel).
     *
     * @param bmp
     *            source bitmap
     * @param color
     *            color used for recolor
     * @param preserveAlpha
     *            preserve alpha channel
     * @param ignoreColors
     *            do not recolor specified colors
     * @return new instance of Bitmap object
     */
    public static Bitmap recolorBitmap(Bitmap bmp, int color, boolean preserveAlpha,
            int[] ignoreColors) {
        // The output is always ARGB_8888 whatever the source config, and the source bitmap is
        // never changed.
        Bitmap res = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Ignored colors are matched on the full ARGB value, alpha included, and such pixels
            // are copied unchanged. Cost grows with pixels times ignoreColors.length.
            if (ignoreColors != null) {
                boolean ignoreColor = false;
                for (int ignoreColor1 : ignoreColors) {
                    if (ignoreColor1 == pixels[i]) {
                        ignoreColor = true;
                        break;
                    }
                }
                if (ignoreColor) {
                    continue;
                }
            }
            // With preserveAlpha each pixel keeps its own alpha; otherwise every pixel gets the
            // alpha of color.
            int newColor = (preserveAlpha ? (pixels[i] >>> 24) : (color >>> 24));
            pixels[i] = Color.argb(newColor, red(color), green(color), Color.blue(color));
        }
        res.setPixels(pixels, 0, res.getWidth(), 0, 0, res.getWidth(), res.getHeight());
        return res;
    }

    /**
     * Creates default icon with right top corner highlighted with given color.
     * @param icon builder of the icon drawn in the corner
     * @param color base color
     * @return default icon
     */
    public static Bitmap createCornerBadge(IconBuilder icon, final int color) {
        // For a 48 px badge the triangle covers the upper-right half. With a 2 px pad the icon is
        // drawn into (26,2)-(46,22), a 20 x 20 box in the top-right quadrant.
        int sizePx = (int) DisplayUtils.getDpPixels2(48.0f);

        // create base bitmap
        Bitmap ret = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(ret);

        // The path starts at the implicit origin (0,0), so the three points form the triangle
        // above the diagonal.
        Path path = new Path();
        path.lineTo(sizePx, 0);
        path.lineTo(sizePx, sizePx);
        path.lineTo(0, 0);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        c.drawPath(path, p);

        // icon default
        icon.options = DefaultOptions.BADGE_ICON;
        Bitmap io = icon.getBitmap();

        int iconPad = (int) DisplayUtils.getDpPixels2(2.0f);
        c.drawBitmap(io, new Rect(0, 0, io.getWidth(), io.getHeight()),
                new Rect(sizePx / 2 + iconPad, iconPad, sizePx - iconPad, sizePx / 2 - iconPad),
                null);

        return ret;
    }

    /**
     * Creates default icon with right top corner highlighted with the badge color.
     * @param iconId ID of image drawn in the corner
     * @return default icon
     */
    public static Bitmap createDefaultIcon(final int iconId) {
        int color = ThemeColors.getBadgeColor();
        IconBuilder icon = new IconBuilder();
        icon.iconRes = -1;
        icon.iconRes = iconId != 0 ? iconId : R.drawable.var_empty;
        return createCornerBadge(icon, color);
    }

    /**
     * Method find out it given color is "light" or "dark".
     *
     * @param color
     *            int value of RGB
     * @return true if color is considered as "light"
     */
    public static boolean isLightColor(int color) {
        int icolor = (int)(Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color)
                * 0.114);
        float[] hsv = new float[3];
        android.graphics.Color.RGBToHSV(android.graphics.Color.red(icolor),
                android.graphics.Color.green(icolor), android.graphics.Color.blue(icolor), hsv);
        // True only when the HSV value, scaled to 0-255, is above 186.
        return hsv[2] * 255.0 > 186.0;
    }

    /**
     * Plain bit extraction, e.g. 0xFF336699 gives red 0x33 and green 0x66.
     */
    public static int red(int color) {
        return (color >> 16) & 0xff;
    }

    public static int green(int color) {
        return (color >> 8) & 0xff;
    }

    /**
     * Always writes all eight hex digits, alpha first, with A-F uppercase. hasAlpha only decides
     * the leading '#', e.g. 0xFF336699 gives "#FF336699" or "FF336699".
     */
    public static String toHexString(int color, boolean hasAlpha) {
        char[] arr = new char[8];
        for (int i = 0; i < 8; i++) {
            int bitsStart = 7 - i;

            arr[bitsStart] = (char) (color & 0xf);
            if (arr[bitsStart] < 10) {
                // Adding 48 maps 0-9 to '0'-'9', and 65 - 10 maps 10-15 to 'A'-'F'.
                arr[bitsStart] = (char) (arr[bitsStart] + 48);
            } else {
                arr[bitsStart] = (char) (arr[bitsStart] + 65 - 10);
            }

            // Signed shift is harmless because exactly eight nibbles are read.
            color >>= 4;
        }
        return hasAlpha ? "#" + new String(arr) : new String(arr);
    }

    /**
     * @param color base color
     * @return pixel value with given alpha
     */
    public static int withAlpha(final int color, final int alpha) {
        return Color.argb(alpha, red(color), green(color), Color.blue(color));
    }

    /**
     * @return inverted color
     */
    public static int invert(final int color) {
        // Alpha is kept; only the RGB channels are flipped.
        return Color.argb(color >>> 24, 255 - red(color), 255 - green(color),
                255 - Color.blue(color));
    }

    /**
     * @return brighter color
     */
    public static int brighten(final int color) {
        // Each channel is doubled and clamped at 255, e.g. 0x40 becomes 0x80 and 0x90 becomes
        // 0xFF. Black stays black.
        return Color.argb(color >>> 24, Math.min(255, 2 * red(color)),
                Math.min(255, 2 * green(color)), Math.min(255, 2 * Color.blue(color)));
    }

    /**
     * @return theme text color with the better contrast to given color
     */
    public static int contrastingColor(int color) {
        int c1 = ThemeColors.textLight;
        int c2 = ThemeColors.textDark;
        // Alpha is forced to opaque on all three colors before they are compared. On a tie
        // textDark is returned.
        int r0 = 0xFF000000 | color;
        return (androidx.core.graphics.ColorUtils.calculateContrast(c1 | 0xFF000000, r0)
                <= androidx.core.graphics.ColorUtils.calculateContrast(c2 | 0xFF000000, r0)) ? c2 : c1;
    }

    /**
     * @return either light or dark text color for visible contrast on given background
     */
    public static int pickTextColor(final int bgColor) {
        return ColorUtils.isLightColor(bgColor)
                ? ThemeColors.textDark : ThemeColors.textLight;
    }

    /**
     * @param color color of the text
     * @param text main message
     * @return colored text message
     */
    public static SpannableStringBuilder makeColoredText(final int color, final CharSequence text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        GeneralUtilsKt.appendStyledText(out, text, 0.0f, null, 1, color, false, false, 230);
        return out;
    }

    public static SpannableStringBuilder makeTitle(final CharSequence text) {
        return GeneralUtilsKt.createStyledText(text, Typeface.BOLD, ThemeColors.titleColor);
    }

    /**
     * Make color string that can be processed using Html converter.
     *
     * @param color
     *            color to add
     * @param text
     *            text to colored
     * @return string which contain HTML like markers
     */
    public static String makeHtmlColored(int color, String text) {
        // The color is written as #AARRGGBB via toHexString.
        return String.format("<font color=\"%s\"><b>%s</b></font>",
                toHexString(color, true), text);
    }

    /**
     * Some colors are defined by name, this method try to convert that information into integer
     * color.
     *
     * @param defaultColor
     *            returned default color in case of error
     * @param color
     *            name of color
     * @return integer value of given color
     */
    public static int parseColor2(int defaultColor, String color) {
        // An empty name returns defaultColor without logging. A null name throws at length().
        int c = defaultColor;

        // try to convert to correct color
        if (color.length() != 0) {
            String colorUpper = "";
            try {
                // try original text
                colorUpper = color;
                return Color.parseColor(color);
            } catch (Exception e) {
                try {
                    if (!kotlin.text.StringsKt.startsWith(color, "#", false)) {
                        colorUpper = "#" + colorUpper;
                        return Color.parseColor(colorUpper);
                    }
                } catch (Exception e2) {
                    // do nothing
                }

                try {
                    // use named colors
                    Integer out = (Integer) ((java.util.Map) namedColors.getValue()).get(
                            kotlin.text.StringsKt.startsWith(colorUpper, "#", false)
                                    ? colorUpper.substring(1) : colorUpper);
                    if (out != null) {
                        return out;
                    }
                } catch (Exception e2) {
                    // do nothing
                }
            }

            // log data
            LogCategory category = LogCategory.CORE;
            // The message is built only when the CORE category accepts this priority.
            // Logger.instance may be null, in which case LoggerDefault is used.
            if (category.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(category, null);
                StringBuilder sb = new StringBuilder();
                sb.append("parseColor(");
                sb.append(color);
                sb.append(", ");
                sb.append(defaultColor);
                sb.append("), unable to parse color, using 'default'");
                logger.warn(tag, sb.toString(), null);
            }
        }
        return c;
    }

    /**
     * Common method used for redrawing base/outline paints using given values.
     *
     * @param coloredP
     *            object for colored paint
     * @param coloredNo
     *            color for paint object
     * @param paintLine
     *            object for painting background line
     * @param paintNo
     *            color for painting background line
     * @param width
     *            width of both paint objects
     */
    public static void setStrokePaints(Paint coloredP, Paint paintLine, int coloredNo, int paintNo,
            float width) {
        coloredP.setAntiAlias(true);
        coloredP.setStyle(Paint.Style.STROKE);
        coloredP.setColor(coloredNo);
        coloredP.setStrokeWidth(width);

        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setColor(paintNo);
        // The background line is 2 dp wider, so it shows 1 dp on each side of the colored stroke.
        paintLine.setStrokeWidth(width + DisplayUtils.getDpPixels2(2.0f));
    }

    /**
     * Common method used for redrawing base/outline paints using given values (version II).
     *
     * @param coloredP
     *            object for colored paint
     * @param coloredNo
     *            color for paint object
     * @param paintLine
     *            object for painting background line
     * @param paintNo
     *            color for painting background line
     */
    public static void setStrokePaints(Paint coloredP, Paint paintLine, int coloredNo, int paintNo) {
        setStrokePaints(coloredP, paintLine, coloredNo, paintNo, DisplayUtils.getDpPixels2(2.0f));
    }

    /**
     * Common method used for redrawing base/outline paints using given values (version III).
     *
     * @param textColored
     *            object for colored paint
     * @param newTextColor
     *            color for paint object
     * @param outlinePaint
     *            object for painting background line
     * @param outlineColor
     *            color for painting background line
     */
    public static void setBoldTextPaints(Paint textColored, Paint outlinePaint, int newTextColor,
            int outlineColor) {
        // Only the outline paint gets STROKE style and width; the style of textColored is left as
        // the caller set it.
        float outlineWidth = DisplayUtils.getDpPixels2(4.0f);

        textColored.setAntiAlias(true);
        textColored.setColor(newTextColor);
        textColored.setTypeface(Typeface.DEFAULT_BOLD);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * @return average color for every non-transparent pixel specified in given icon
     */
    public static int averageColor(final Bitmap icon, boolean ignoreGrey) {
        // A null or empty bitmap gives BLACK, but a bitmap with no counted pixel gives WHITE (see
        // the end of the method).
        if (icon == null || icon.getWidth() == 0 || icon.getHeight() == 0) {
            return Color.BLACK;
        }
        // Sums are long, so large bitmaps cannot overflow them.
        long r = 0, g = 0, b = 0, col, n = 0;
        int w = icon.getWidth(), h = icon.getHeight();
        // Only every third pixel on each axis is sampled, e.g. a 48 x 48 icon gives 16 x 16 = 256
        // samples.
        for (int x = 0; x < w; x += 3) {
            for (int y = 0; y < h; y += 3) {
                int c = icon.getPixel(x, y);
                int alfa = c >>> 24;
                // Pixels with alpha below 50 are treated as transparent and skipped.
                if (alfa < 50) {
                    continue;
                }
                col = red(c);
                if (ignoreGrey) {
                    long colDiff1 = col - green(c);
                    long colDiff2 = col - Color.blue(c);
                    // With ignoreGrey a pixel counts only when red differs from both green and
                    // blue by more than 10. Green and blue are never compared with each other.
                    if ((colDiff1 > 10 || colDiff1 < -10) && (colDiff2 > 10 || colDiff2 < -10)) {
                        n++;
                        r += col;
                        g += green(c);
                        b += Color.blue(c);
                    }
                } else {
                    n++;
                    r += col;
                    g += green(c);
                    b += Color.blue(c);

                }
            }
        }

        if (n == 0) {
            return Color.WHITE;
        } else {
            return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        }
    }

    /**
     * Returns selected base material color (based on BS3812 notation).
     *
     * @param index
     *            index of color
     * @return color value
     */
    public static int getColorBs3812(final int index) {
        // An out-of-range index logs a warning and returns the first entry instead of throwing.
        if (index >= 0 && index < materialColors.length) {
            return materialColors[index];
        } else {
            LogCategory cat = LogCategory.CORE;
            if (cat.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String header = Logger.buildTag(cat, null);
                String msg = "getColorBs381(" + index + "), required index out of range [0;"
                        + materialColors.length + "]";
                logger.warn(header, msg, null);
            }
            return materialColors[0];
        }
    }

    public final boolean fillPixelsAndTest(Bitmap bmp, kotlin.jvm.functions.Function1 test) {
        // pixelBuffer is shared, so filling and testing happen under one lock. The test gets the
        // shared array and must not keep it past the call, because the next call overwrites it.
        synchronized (this) {
            // The buffer is reused while the pixel count matches and reallocated otherwise.
            if (pixelBuffer == null || pixelBuffer.length != (bmp.getWidth() * bmp.getHeight())) {
                pixelBuffer = new int[bmp.getWidth() * bmp.getHeight()];
            }
            int[] pixels = pixelBuffer;
            bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            int[] pixels1 = pixelBuffer;
            return (Boolean) test.invoke(pixels1);
        }
    }

    /**
     * Tests pixels of given icon in case its corners are transparent.
     */
    public final boolean hasTransparentCorners(Bitmap icon) {
        boolean result = false;
        // Zero-sized bitmaps return early, since getPixel would throw on them.
        if (icon.getWidth() == 0 || icon.getHeight() == 0) {
            return false;
        }

        // The two-corner check is cheap, so the full pixel copy and test run only when the
        // top-left and bottom-right pixels are both fully transparent.
        if (icon.getPixel(0, 0) >>> 24 == 0
                && icon.getPixel(icon.getWidth() - 1, icon.getHeight() - 1) >>> 24 == 0) {
            result = fillPixelsAndTest(icon, new ActionDispatcher(11));
        }
        return result;
    }

    /** Paint for drawing map bitmaps: the shared {@link #filterPaint}. */
    public static final Paint bitmapPaint = filterPaint;

    /** Colours picked for new items: the base material colours. */
    public static final int[] palette = materialColors;

    /** Colour of the palette at {@code index} ({@link #getColorBs3812}). */
    public static int getPaletteColor(int index) {
        return getColorBs3812(index);
    }

    /** Colour of an icon: the average of its visible pixels ({@link #averageColor}). */
    public static int getColor(Bitmap icon, boolean ignoreGrey) {
        return averageColor(icon, ignoreGrey);
    }

    /** The icon in another colour ({@link #recolorBitmap}). */
    public static Bitmap tint(Bitmap bmp, int color, boolean preserveAlpha, int[] ignoreColors) {
        return recolorBitmap(bmp, color, preserveAlpha, ignoreColors);
    }

    /**
     * A plain round marker of 24 dp in the given colour with a dark rim, the icon of points that
     * have none; {@link #tint} with preserveAlpha recolours it and keeps its shape.
     */
    public static Bitmap getMarkerBitmap(int color) {
        int sizePx = Math.max(2, (int) DisplayUtils.getDpPixels(24.0f));
        Bitmap ret = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(ret);
        float r = sizePx / 2.0f;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.argb(160, 0, 0, 0));
        c.drawCircle(r, r, r, p);
        p.setColor(color);
        c.drawCircle(r, r, r * 0.8f, p);
        return ret;
    }
}
