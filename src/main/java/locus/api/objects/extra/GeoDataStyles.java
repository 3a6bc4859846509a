/*
 * Builds point styles from icons and attaches bitmaps to them. fromIconName loads the bitmap by
 * name and reads an optional scale from the name. It recolours some built-in icons and calls d(2)
 * on styles for some local names. It then hands over to setIconBitmap, which fromBitmap also uses.
 * setIconBitmap shrinks an oversized bitmap and stores it in the style's IconStyle (c) along with
 * its width and height. It can also derive the display factor Z. getIconBitmap reads that stored
 * bitmap. When none is stored, it loads the bitmap by the style's name and stores it the same way.
 * So the IconStyle is the state shared by all three paths.
 */
package locus.api.objects.extra;

import android.graphics.Bitmap;

import arrays.ArrayUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.convert.LooseValueParser;

import app.context.DisplayUtils;

import app.files2.FileUtils;

import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.ThemeColors;

import helpers.AppHelpers;

import app.icons.IconLoader;

import imaging.BitmapEffects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;

import paths.IconPaths;

import text.StringChecks;

/**
 * Point styles made from icons (by bitmap or icon name), the icon bitmap of a style, and the
 * radius and default colour of points drawn without an icon.
 */
public final class GeoDataStyles {
    /**
     * Radius of a point drawn without an icon: 4 dp converted to pixels.
     */
    public static final float POINT_RADIUS = DisplayUtils.getDpPixels2(4.0f);
    /**
     * Parsed from "#ffffffff", which is opaque white in ARGB hex notation.
     */
    public static final int DEFAULT_COLOR = ColorUtils.parseColor2(0, "#ffffffff");
    /**
     * Equals 2·POINT_RADIUS²·10. With POINT_RADIUS = 8 px this is 1280.
     */
    public static final float c = (POINT_RADIUS * POINT_RADIUS + POINT_RADIUS * POINT_RADIUS) * 10.0f;

    /**
     * Null for a null bitmap. Otherwise a new style with the bitmap attached and measured by setIconBitmap.
     */
    public static GeoDataStyle fromBitmap(Bitmap bitmap, boolean computeScale) {
        if (bitmap == null) {
            return null;
        }
        GeoDataStyle style = new GeoDataStyle();
        setIconBitmap(style, bitmap, computeScale);
        return style;
    }

    /**
     * Returns null for a null or empty name, or when a bitmap is required but the loader returns
     * none. Otherwise it returns a new style with the name and scale passed to b, d(2) applied for
     * the listed local names, and the bitmap attached when one was loaded.
     */
    public static GeoDataStyle fromIconName(String iconName, boolean requireBitmap) {
        String fileName = iconName;
        if (iconName != null && iconName.length() != 0) {
            // True unless requireBitmap is false and the name is remote. So only a remote name
            // with requireBitmap false can yield a style without a loaded bitmap.
            boolean bitmapRequired = !requireBitmap && !IconPaths.isRemote(iconName) ? true : requireBitmap;
            Bitmap bitmap = IconLoader.getIcon2(iconName, null, true);
            if (!bitmapRequired || bitmap != null) {
                // a custom scale may be encoded in the name, e.g. "name_s1.5.png"
                Matcher matcher = Pattern.compile("\\w+_s(\\d.\\d+)\\w*.\\w+").matcher(iconName);
                float scale;
                if (matcher.find()) {
                    scale = LooseValueParser.parseFloat(matcher.group(1));
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 3) {
                        ILogger logger = Logger.a;
                        (logger == null ? LoggerDefault.a : logger).b(Logger.a(category, null), "  new custom scale: " + scale, null);
                    }
                    double value = scale;
                    // Out-of-range scales fall back to 1.0. For example, 0.2 is outside [0.5, 10)
                    // and becomes 1.0. A NaN fails both comparisons and also becomes 1.0.
                    if (!(value >= 0.5) || !(value < 10.0)) {
                        scale = 1.0f;
                    }
                } else {
                    scale = 1.0f;
                }
                // Theme recolouring applies only when a bitmap was loaded and the name starts with
                // "ic_type_" or equals one of the six listed names.
                if (bitmap != null && (StringChecks.startsWith(iconName, "ic_type_", false) || iconName.equals("ic_track_record")
                        || iconName.equals("ic_track_record_l1") || iconName.equals("ic_track_record_l2")
                        || iconName.equals("ic_text_record") || iconName.equals("ic_track_info") || iconName.equals("ic_statistic"))) {
                    // The recoloured bitmap is decorated with the default options and the tint
                    // colour. The result replaces the loaded bitmap, so setIconBitmap below
                    // measures the decorated one.
                    Bitmap recolored = BitmapEffects.recolor(bitmap, ThemeColors.fillColor, ThemeColors.strokeColor);
                    DefaultOptions options = DefaultOptions.DEFAULT;
                    options.getClass();
                    bitmap = BitmapHelper.decorate(recolored, options, ThemeColors.tintColor);
                }
                GeoDataStyle style = new GeoDataStyle();
                style.b(iconName, -1, 0.0f, scale);
                if (IconPaths.isLocal(iconName)) {
                    // Takes the file name without its extension. For example, "icons/pin_hscc.png"
                    // gives "pin_hscc", which ends in "_hscc", so d(2) is called and the name
                    // lists below are skipped.
                    if (FileUtils.removeExtension(FileUtils.getFileName(iconName)).endsWith("_hscc")) {
                        style.d(2);
                    } else {
                        // Adds ".png" to a name given without an extension so it can match the
                        // lists. For example, "Flag" becomes "Flag.png". Otherwise fileName stays
                        // equal to iconName.
                        if (!iconName.endsWith(".png")) {
                            fileName = iconName.concat(".png");
                        }
                        if (fileName.startsWith("z-")) {
                            // The twelve listed z- icons get d(2) and return at once. Any other z-
                            // name falls through to the icon-set lookup.
                            switch (fileName) {
                                case "z-ico02.png":
                                case "z-ico03.png":
                                case "z-ico04.png":
                                case "z-ico07.png":
                                case "z-ico08.png":
                                case "z-ico09.png":
                                case "z-ico12.png":
                                case "z-ico13.png":
                                case "z-ico14.png":
                                case "z-ico17.png":
                                case "z-ico18.png":
                                case "z-ico19.png":
                                    style.d(2);
                                    setIconBitmap(style, bitmap, true);
                                    return style;
                                default:
                                    break;
                            }
                        } else if (fileName.equals("osm_bugs_open.png") || fileName.equals("osm_bugs_closed.png")) {
                            // Like the listed z- icons, the two bug icons return early after d(2).
                            style.d(2);
                            setIconBitmap(style, bitmap, true);
                            return style;
                        }
                        // Slashes become dashes before the lookup, so "a/b.png" is searched as
                        // "a-b.png".
                        String flatName = fileName.replace("/", "-");
                        // "Flag.png" in any letter case is excluded. Any other name found in one
                        // of the thirteen icon sets gets d(2).
                        if (!flatName.equalsIgnoreCase("Flag.png") && (ArrayUtils.indexOf(flatName, IconLoader.iconSet1) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet2) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet3) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet4) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet5) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet6) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet7) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet8) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet9) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet10) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet11) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet12) >= 0
                                || ArrayUtils.indexOf(flatName, IconLoader.iconSet13) >= 0)) {
                            style.d(2);
                        }
                    }
                }
                // Reached also with a null bitmap, when requireBitmap was false for a remote name.
                // setIconBitmap then leaves the style with no IconStyle.
                setIconBitmap(style, bitmap, true);
                return style;
            }
        }
        // Reached for a null or empty name, or when a required bitmap failed to load.
        return null;
    }

    /**
     * Returns null when the style or its IconStyle is null; no load is tried then. If a bitmap is
     * stored, it is returned. Otherwise the bitmap is loaded by the name from a() and stored
     * through setIconBitmap with the scale computed, and the stored value is returned. That value
     * stays null when the name is empty or loading fails, so the next call tries to load again.
     */
    public static Bitmap getIconBitmap(GeoDataStyle geoDataStyle) {
        IconStyle iconStyle;
        String iconName;
        if ((geoDataStyle != null ? geoDataStyle.c : null) == null) {
            return null;
        }
        if (geoDataStyle != null) {
            iconStyle = geoDataStyle.c;
        } else {
            iconStyle = null;
        }
        iconStyle.getClass();
        Bitmap bitmap = iconStyle.f;
        if (bitmap != null) {
            if (geoDataStyle != null) {
                iconStyle = geoDataStyle.c;
            } else {
                iconStyle = null;
            }
            iconStyle.getClass();
            return iconStyle.f;
        } else if (geoDataStyle != null && (iconName = geoDataStyle.a()) != null && iconName.length() != 0) {
            Bitmap loaded = IconLoader.getIcon2(iconName, null, true);
            if (loaded != null) {
                setIconBitmap(geoDataStyle, loaded, true);
            }
            if (geoDataStyle != null) {
                iconStyle = geoDataStyle.c;
            } else {
                iconStyle = null;
            }
            iconStyle.getClass();
            return iconStyle.f;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the style or the bitmap is null. It creates the IconStyle on first use, so
     * later reads of c are non-null. It then stores the possibly shrunk bitmap in f, its width in
     * X and its height in Y.
     */
    public static void setIconBitmap(GeoDataStyle geoDataStyle, Bitmap bitmap, boolean computeScale) {
        IconStyle iconStyle;
        if (geoDataStyle != null && bitmap != null) {
            IconStyle target = geoDataStyle.c;
            if (target == null) {
                target = new IconStyle();
                geoDataStyle.c = target;
            }
            // shrink icons that are too large
            if (bitmap.getWidth() > BitmapHelper.paddingXLarge * 1.5f) {
                bitmap = AppHelpers.scaleBitmapToWidth(bitmap, BitmapHelper.paddingXLarge);
            } else if (bitmap.getHeight() > BitmapHelper.paddingXLarge * 1.5f) {
                // A tall bitmap gets the width that keeps its aspect with height paddingXLarge,
                // using integer division. For example, 30×120 with 40 gives 30·40/120 = 10.
                int maxSize = BitmapHelper.paddingXLarge;
                bitmap = AppHelpers.scaleBitmapToWidth(bitmap, bitmap.getWidth() * maxSize / bitmap.getHeight());
            }
            target.f = bitmap;
            if (geoDataStyle != null) {
                iconStyle = geoDataStyle.c;
            } else {
                iconStyle = null;
            }
            iconStyle.getClass();
            Bitmap icon = iconStyle.f;
            icon.getClass();
            if (geoDataStyle != null) {
                iconStyle = geoDataStyle.c;
            } else {
                iconStyle = null;
            }
            iconStyle.getClass();
            iconStyle.X = icon.getWidth();
            if (geoDataStyle != null) {
                iconStyle = geoDataStyle.c;
            } else {
                iconStyle = null;
            }
            iconStyle.getClass();
            iconStyle.Y = icon.getHeight();
            if (computeScale) {
                int defaultSize = DefaultOptions.DEFAULT.getSize();
                if (geoDataStyle != null) {
                    iconStyle = geoDataStyle.c;
                } else {
                    iconStyle = null;
                }
                iconStyle.getClass();
                float iconScale = iconStyle.b;
                // Z is the mean of the two per-axis ratios of the default size to the icon, each
                // multiplied by b. For example, default 48, icon 24×32 and b of 1 give (2 + 1.5) /
                // 2 = 1.75. A zero width or height makes a ratio infinite.
                float widthRatio = (defaultSize * 1.0f) / iconStyle.X;
                float heightRatio = (defaultSize * 1.0f) / iconStyle.Y;
                iconStyle.Z = ((widthRatio * iconScale) + (heightRatio * iconScale)) / 2.0f;
            }
        }
    }
}
