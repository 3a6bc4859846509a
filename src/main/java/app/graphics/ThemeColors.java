package app.graphics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;
import kotlin.Lazy;
import kotlin.LazyKt;
import weltatra.android.locus.R;

/**
 * Colors of the app's theme and its fixed state colors, as ARGB ints. The callers read them
 * under many names, as static fields or as no-argument methods; each name belongs to one role
 * (its javadoc group below).
 * <p>
 * The fields are filled from the theme of the current context (the activity on screen, else
 * the application) when the class loads and again on {@link #initialize()}; the methods refill
 * them first when {@link #configurationChanged} was set (a day/night switch).
 */
public final class ThemeColors {

    /** Set when the configuration (day/night mode) changed, so the colors are read again. */
    public static boolean configurationChanged;
    /** True when the day/night mode follows the system setting for the whole app. */
    public static boolean dayNightGlobal;

    /** The accent color of the theme (colorAccent): highlights, active and selected states. */
    public static int ACCENT, accent, accentColor, checkedColor, colorAccent, colorImportable, fillColor, fillDefault, highlightColor, highlightTextColor, previewColor, textAccent;
    /** The color of icons (colorControlNormal). */
    public static int DEFAULT, ICON_BUTTON, ICON_TINT, iconColor, iconDefault, iconTint, symbolColor, tintColor;
    /** The secondary text color of the theme (textColorSecondary): hints, subtitles, neutral states. */
    public static int DEFAULT_COLOR, SECONDARY, colorOther, colorSecondary, defaultColor, defaultSecondaryText, hintColor, neutral, secondaryColor, secondaryTextColor, subtleColor, textSecondary;
    /** The color readable on the primary or accent color (toolbar texts, icons on buttons). */
    public static int FAB_ICON, ON_PRIMARY, colorOnAccent, colorOnPrimary, fabIconColor, highThreatIconColor, iconOnColor, onActionColor, threatIconColor, toolbarText, toolbarTitle;
    /** The main text color of the theme (textColorPrimary). */
    public static int FOREGROUND, colorForeground, colorOnBackground, colorTextMain, defaultText, defaultTextColor, primaryText, text, textColor, textPrimary, titleColor;
    /** The primary color of the theme (colorPrimary). */
    public static int PRIMARY, brand, colorPrimary, lightColorPrimary, marker, notificationColor, primary, primaryColor, toolbarBackground;
    /** The warning, medium state color (orange). */
    public static int WARNING, colorAudio, colorMedium, warningColor;
    /** The error, bad, stopped state color (red). */
    public static int alert, colorVideo, discountColor;
    /** The background color of the theme (colorBackground). */
    public static int background, backgroundColor, base, buttonBackground, colorBackground, defaultBackgroundColor, iconBackgroundColor, panelBackground;
    /** The background of a selected row (the accent at 20 % alpha). */
    public static int backgroundSelected, selectedBackground;
    /** The information color (blue). */
    public static int colorDocument;
    /** The good, valid, running state color (green). */
    public static int colorImage, colorSuccess;
    /** The dark background. */
    public static int darkBackground;
    /** The color of dividers, outlines and strokes. */
    public static int defaultStroke, outline, strokeColor;
    /** The tertiary text color of the theme (textColorTertiary): disabled, inactive and off states. */
    public static int disabledColor, disabledTint;
    /** The dark text and foreground (on light backgrounds). */
    public static int foregroundDark, textDark, tintOnLight;
    /** The light text and foreground (on dark backgrounds). */
    public static int foregroundLight, textLight, tintOnDark;
    /** The color of gifts (pink). */
    public static int giftColor;
    /** The background color of the icon frame template. */
    public static int iconBackground;
    /** The light background. */
    public static int lightBackground;
    /** The text color readable on the warning color. */
    public static int onWarning;
    /** The background of an overlay over content (black at 50 % alpha). */
    public static int overlayBackground;

    /** Label color of store items (the secondary text color), read on first use. */
    public static final Lazy<Integer> defaultLabelColor = LazyKt.lazy(() -> valueOf("textSecondary"));
    /** A third highlight color (the accent at 60 % alpha), read on first use. */
    public static final Lazy<Integer> tertiaryHighlightColor = LazyKt.lazy(() -> withAlpha(valueOf("accent"), 153));

    private static final java.util.HashMap<String, Integer> values = new java.util.HashMap<>();
    private static boolean ready;

    static {
        try {
            initialize();
        } catch (RuntimeException e) {
            // no context yet (class loaded before the application started): filled later
        }
    }

    private ThemeColors() {
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private static int attr(Context c, int attr, int fallback) {
        TypedValue tv = new TypedValue();
        if (!c.getTheme().resolveAttribute(attr, tv, true)) {
            return fallback;
        }
        if (tv.resourceId != 0) {
            ColorStateList list = ContextCompat.getColorStateList(c, tv.resourceId);
            return list != null ? list.getDefaultColor() : fallback;
        }
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return fallback;
    }

    /** Text color readable on the color: near-black on light colors, white on dark ones. */
    private static int onColor(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5 ? 0xDE000000 : 0xFFFFFFFF;
    }

    /** Reads the colors from the theme of the current context and fills every field. */
    public static synchronized void initialize() {
        Context c = AppContextHolder.INSTANCE.getContext();
        int primary = attr(c, androidx.appcompat.R.attr.colorPrimary, ContextCompat.getColor(c, R.color.theme_primary));
        int accent = attr(c, androidx.appcompat.R.attr.colorAccent, ContextCompat.getColor(c, R.color.theme_accent));
        int text = attr(c, android.R.attr.textColorPrimary, 0xDE000000);
        int textSecondary = attr(c, android.R.attr.textColorSecondary, 0x8A000000);
        int orange = ContextCompat.getColor(c, R.color.orange_medium);
        values.put("primary", primary);
        values.put("accent", accent);
        values.put("onPrimary", onColor(primary));
        values.put("text", text);
        values.put("textSecondary", textSecondary);
        values.put("disabled", attr(c, android.R.attr.textColorTertiary, withAlpha(textSecondary, 97)));
        values.put("icon", attr(c, androidx.appcompat.R.attr.colorControlNormal, textSecondary));
        values.put("background", attr(c, android.R.attr.colorBackground, 0xFFFFFFFF));
        values.put("iconBackground", 0xFFFFFFFF);
        values.put("divider", attr(c, R.attr.colorDivider, ContextCompat.getColor(c, R.color.title_separator)));
        values.put("selectedBackground", withAlpha(accent, 51));
        values.put("overlay", 0x80000000);
        values.put("green", ContextCompat.getColor(c, R.color.green_medium));
        values.put("orange", orange);
        values.put("red", ContextCompat.getColor(c, R.color.red_medium));
        values.put("blue", 0xFF1E88E5);
        values.put("pink", 0xFFD81B60);
        values.put("warningBackground", withAlpha(orange, 51));
        values.put("onWarning", onColor(orange));
        values.put("textDark", 0xDE000000);
        values.put("textLight", 0xFFFFFFFF);
        values.put("darkBackground", 0xFF303030);
        values.put("lightBackground", 0xFFFAFAFA);

        ACCENT = ThemeColors.accent = accentColor = checkedColor = colorAccent = colorImportable = fillColor = fillDefault = highlightColor = highlightTextColor = previewColor = textAccent = values.get("accent");
        DEFAULT = ICON_BUTTON = ICON_TINT = iconColor = iconDefault = iconTint = symbolColor = tintColor = values.get("icon");
        DEFAULT_COLOR = SECONDARY = colorOther = colorSecondary = defaultColor = defaultSecondaryText = hintColor = neutral = secondaryColor = secondaryTextColor = subtleColor = ThemeColors.textSecondary = values.get("textSecondary");
        FAB_ICON = ON_PRIMARY = colorOnAccent = colorOnPrimary = fabIconColor = highThreatIconColor = iconOnColor = onActionColor = threatIconColor = toolbarText = toolbarTitle = values.get("onPrimary");
        FOREGROUND = colorForeground = colorOnBackground = colorTextMain = defaultText = defaultTextColor = primaryText = ThemeColors.text = textColor = textPrimary = titleColor = values.get("text");
        PRIMARY = brand = colorPrimary = lightColorPrimary = marker = notificationColor = ThemeColors.primary = primaryColor = toolbarBackground = values.get("primary");
        WARNING = colorAudio = colorMedium = warningColor = values.get("orange");
        alert = colorVideo = discountColor = values.get("red");
        background = backgroundColor = base = buttonBackground = colorBackground = defaultBackgroundColor = iconBackgroundColor = panelBackground = values.get("background");
        backgroundSelected = selectedBackground = values.get("selectedBackground");
        colorDocument = values.get("blue");
        colorImage = colorSuccess = values.get("green");
        darkBackground = values.get("darkBackground");
        defaultStroke = outline = strokeColor = values.get("divider");
        disabledColor = disabledTint = values.get("disabled");
        foregroundDark = textDark = tintOnLight = values.get("textDark");
        foregroundLight = textLight = tintOnDark = values.get("textLight");
        giftColor = values.get("pink");
        iconBackground = values.get("iconBackground");
        lightBackground = values.get("lightBackground");
        onWarning = values.get("onWarning");
        overlayBackground = values.get("overlay");
        ready = true;
        configurationChanged = false;
    }

    /** The color of the role, reading the theme again first when needed. */
    private static int valueOf(String role) {
        if (!ready || configurationChanged) {
            initialize();
        }
        Integer v = values.get(role);
        return v != null ? v : 0;
    }

    // the accent color of the theme (colorAccent): highlights, active and selected states

    public static int accent() {
        return valueOf("accent");
    }

    public static int accentColor() {
        return valueOf("accent");
    }

    public static int actionColor() {
        return valueOf("accent");
    }

    public static int enabledColor() {
        return valueOf("accent");
    }

    public static int getAccent() {
        return valueOf("accent");
    }

    public static int getAccentColor() {
        return valueOf("accent");
    }

    public static int getActiveColor() {
        return valueOf("accent");
    }

    public static int getArrowColor() {
        return valueOf("accent");
    }

    public static int getFabBackgroundColor() {
        return valueOf("accent");
    }

    public static int getFillColor() {
        return valueOf("accent");
    }

    public static int getHighlightColor() {
        return valueOf("accent");
    }

    public static int getOnColor() {
        return valueOf("accent");
    }

    public static int getSelectedColor() {
        return valueOf("accent");
    }

    public static int highlight() {
        return valueOf("accent");
    }

    public static int highlightColor() {
        return valueOf("accent");
    }

    public static int highlighted() {
        return valueOf("accent");
    }

    public static int selectedColor() {
        return valueOf("accent");
    }

    // the error, bad, stopped state color (red)

    public static int colorAlert() {
        return valueOf("red");
    }

    public static int colorError() {
        return valueOf("red");
    }

    public static int colorLow() {
        return valueOf("red");
    }

    public static int current() {
        return valueOf("red");
    }

    public static int errorColor() {
        return valueOf("red");
    }

    public static int getAlertColor() {
        return valueOf("red");
    }

    public static int getBadgeColor() {
        return valueOf("red");
    }

    public static int getColorAlert() {
        return valueOf("red");
    }

    public static int getColorInvalidInt() {
        return valueOf("red");
    }

    public static int getColorLow() {
        return valueOf("red");
    }

    public static int getErrorColor() {
        return valueOf("red");
    }

    public static int getFailureColor() {
        return valueOf("red");
    }

    public static int getNegative() {
        return valueOf("red");
    }

    public static int getNegativeColor() {
        return valueOf("red");
    }

    public static int highThreatColor() {
        return valueOf("red");
    }

    public static int lowValueColor() {
        return valueOf("red");
    }

    public static int negative() {
        return valueOf("red");
    }

    public static int negativeColor() {
        return valueOf("red");
    }

    public static int recordingColor() {
        return valueOf("red");
    }

    public static int stopColor() {
        return valueOf("red");
    }

    // the secondary text color of the theme (textColorSecondary): hints, subtitles, neutral states

    public static int colorDefault() {
        return valueOf("textSecondary");
    }

    public static int colorSecondary() {
        return valueOf("textSecondary");
    }

    public static int defaultColor() {
        return valueOf("textSecondary");
    }

    public static int getColorNeutral() {
        return valueOf("textSecondary");
    }

    public static int getColorSecondary() {
        return valueOf("textSecondary");
    }

    public static int getDefaultColor() {
        return valueOf("textSecondary");
    }

    public static int getHintColor() {
        return valueOf("textSecondary");
    }

    public static int getSecondary() {
        return valueOf("textSecondary");
    }

    public static int getSecondaryColor() {
        return valueOf("textSecondary");
    }

    public static int getTextSecondary() {
        return valueOf("textSecondary");
    }

    public static int normal() {
        return valueOf("textSecondary");
    }

    public static int regular() {
        return valueOf("textSecondary");
    }

    public static int secondary() {
        return valueOf("textSecondary");
    }

    public static int secondaryColor() {
        return valueOf("textSecondary");
    }

    public static int secondaryHighlightColor() {
        return valueOf("textSecondary");
    }

    public static int secondaryText() {
        return valueOf("textSecondary");
    }

    // the good, valid, running state color (green)

    public static int colorGps() {
        return valueOf("green");
    }

    public static int colorHigh() {
        return valueOf("green");
    }

    public static int colorSuccess() {
        return valueOf("green");
    }

    public static int getColorHigh() {
        return valueOf("green");
    }

    public static int getColorOk() {
        return valueOf("green");
    }

    public static int getPositiveColor() {
        return valueOf("green");
    }

    public static int getSuccessColor() {
        return valueOf("green");
    }

    public static int iconPlay() {
        return valueOf("green");
    }

    public static int lowThreatColor() {
        return valueOf("green");
    }

    public static int positive() {
        return valueOf("green");
    }

    public static int positiveColor() {
        return valueOf("green");
    }

    public static int startColor() {
        return valueOf("green");
    }

    public static int startedColor() {
        return valueOf("green");
    }

    public static int successColor() {
        return valueOf("green");
    }

    public static int validColor() {
        return valueOf("green");
    }

    // the information color (blue)

    public static int colorNetwork() {
        return valueOf("blue");
    }

    // the warning, medium state color (orange)

    public static int colorWarning() {
        return valueOf("orange");
    }

    public static int getColorMedium() {
        return valueOf("orange");
    }

    public static int getColorWarning() {
        return valueOf("orange");
    }

    public static int getWarningColor() {
        return valueOf("orange");
    }

    public static int mediumThreatColor() {
        return valueOf("orange");
    }

    public static int pausedColor() {
        return valueOf("orange");
    }

    public static int warning() {
        return valueOf("orange");
    }

    public static int warningColor() {
        return valueOf("orange");
    }

    // the color of icons (colorControlNormal)

    public static int defaultIconColor() {
        return valueOf("icon");
    }

    public static int getIconColor() {
        return valueOf("icon");
    }

    // the main text color of the theme (textColorPrimary)

    public static int defaultTextColor() {
        return valueOf("text");
    }

    public static int getTextColor() {
        return valueOf("text");
    }

    public static int textPrimary() {
        return valueOf("text");
    }

    // the tertiary text color of the theme (textColorTertiary): disabled, inactive and off states

    public static int disabledColor() {
        return valueOf("disabled");
    }

    public static int getInactiveColor() {
        return valueOf("disabled");
    }

    public static int getLockedTextColor() {
        return valueOf("disabled");
    }

    public static int getOffColor() {
        return valueOf("disabled");
    }

    public static int iconGrey() {
        return valueOf("disabled");
    }

    public static int colorTertiary() {
        return valueOf("disabled");
    }

    // the background color of the theme (colorBackground)

    public static int getBackgroundColor() {
        return valueOf("background");
    }

    // the color of dividers, outlines and strokes

    public static int getBorderColor() {
        return valueOf("divider");
    }

    public static int getDefaultLineColor() {
        return valueOf("divider");
    }

    public static int getOutlineColor() {
        return valueOf("divider");
    }

    public static int getStrokeColor() {
        return valueOf("divider");
    }

    public static int outlineColor() {
        return valueOf("divider");
    }

    // the primary color of the theme (colorPrimary)

    public static int getColorPrimary() {
        return valueOf("primary");
    }

    public static int getPrimary() {
        return valueOf("primary");
    }

    public static int getPrimaryColor() {
        return valueOf("primary");
    }

    public static int iconPrimary() {
        return valueOf("primary");
    }

    public static int primary() {
        return valueOf("primary");
    }

    public static int primaryColor() {
        return valueOf("primary");
    }

    // the dark text and foreground (on light backgrounds)

    public static int getDarkTextColor() {
        return valueOf("textDark");
    }

    // the light text and foreground (on dark backgrounds)

    public static int getLightTextColor() {
        return valueOf("textLight");
    }

    // the color of gifts (pink)

    public static int getPromoColor() {
        return valueOf("pink");
    }

    // the background of a warning (the warning color at 20 % alpha)

    public static int warningBackground() {
        return valueOf("warningBackground");
    }

}
