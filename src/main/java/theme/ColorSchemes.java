package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import d4.ColorFormat;
import weltatra.android.locus.R;

/**
 * The two palettes of the app theme: {@link #light} for the day mode and {@link #dark} for the
 * night mode. Both are read from the app's own colour resources and theme (R.style.AppTheme),
 * resolved once under a day and once under a night configuration, so night-qualified resources
 * (values-night) give the dark palette. Colours are packed Compose values, as in
 * {@link ColorScheme}.
 */
public final class ColorSchemes {

    /** Alpha of a role colour laid over the background to make its container colour. */
    private static final float CONTAINER_ALPHA = 0.2f;

    public final ColorScheme light;
    public final ColorScheme dark;

    public ColorSchemes(ColorScheme light, ColorScheme dark) {
        this.light = light;
        this.dark = dark;
    }

    /**
     * Reads both palettes from the resources of the given context.
     */
    public static ColorSchemes fromResources(Context context) {
        return new ColorSchemes(read(context, false), read(context, true));
    }

    /**
     * Builds one palette from the app theme resolved under the day or night configuration.
     * Roles the theme names (colorPrimary, colorOnPrimary, colorOnPrimaryContainer, colorAccent,
     * colorOnBackground, colorOnBackgroundSec, colorDivider, colorViewAboveMedia,
     * colorOnViewAboveMedia, colorBackgroundFloating) are read from it, the background and the
     * state colours from the colour resources; containers are their role colour over the
     * background, and a text colour on a colour without its own resource is the light or dark
     * text colour, whichever is readable on it.
     */
    static ColorScheme read(Context context, boolean night) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        Context themed = new ContextThemeWrapper(context.createConfigurationContext(config), R.style.AppTheme);

        int textLight = ContextCompat.getColor(themed, R.color.text_light);
        int textDark = ContextCompat.getColor(themed, R.color.text_dark);
        int background = ContextCompat.getColor(themed, R.color.color_background);

        int[] attrs = {
                android.R.attr.colorPrimary,
                R.attr.colorOnPrimary,
                R.attr.colorOnPrimaryContainer,
                android.R.attr.colorAccent,
                R.attr.colorOnBackground,
                R.attr.colorOnBackgroundSec,
                R.attr.colorDivider,
                R.attr.colorViewAboveMedia,
                R.attr.colorOnViewAboveMedia,
                android.R.attr.colorBackgroundFloating,
        };
        int primary, onPrimary, onPrimaryContainer, secondary, onBackground, onBackgroundSec,
                divider, viewAboveMedia, onViewAboveMedia, backgroundView;
        TypedArray ta = themed.obtainStyledAttributes(attrs);
        try {
            primary = ta.getColor(0, ContextCompat.getColor(themed, R.color.theme_primary));
            onPrimary = ta.getColor(1, ContextCompat.getColor(themed, R.color.color_on_primary_sel));
            onPrimaryContainer = ta.getColor(2, ContextCompat.getColor(themed, R.color.theme_primary_dark));
            secondary = ta.getColor(3, ContextCompat.getColor(themed, R.color.theme_accent));
            onBackground = ta.getColor(4, ContextCompat.getColor(themed, R.color.color_on_background_sel));
            onBackgroundSec = ta.getColor(5, ContextCompat.getColor(themed, R.color.color_on_background_sec_sel_ch));
            divider = ta.getColor(6, ColorUtils.setAlphaComponent(onBackground, 0x1F));
            viewAboveMedia = ta.getColor(7, ContextCompat.getColor(themed, R.color.color_view_above_media));
            onViewAboveMedia = ta.getColor(8, ContextCompat.getColor(themed, R.color.color_on_view_above_media_sel));
            backgroundView = ta.getColor(9, background);
        } finally {
            ta.recycle();
        }

        int primaryContainer = container(primary, background);
        int secondaryContainer = container(secondary, background);
        int backgroundVariant = ContextCompat.getColor(themed, R.color.screen_background);

        int error = ContextCompat.getColor(themed, R.color.color_error);
        int errorContainer = container(error, background);
        int info = ContextCompat.getColor(themed, R.color.blue_medium);
        int infoContainer = container(info, background);
        int warning = ContextCompat.getColor(themed, R.color.orange_medium);
        int warningContainer = container(warning, background);

        // order of the arguments: error, idea, info, warning (see StatusColors); ideas (tips)
        // use the primary colours
        StatusColors state = new StatusColors(
                packed(error), packed(readable(error, textLight, textDark)),
                packed(errorContainer), packed(readable(errorContainer, textLight, textDark)),
                packed(primary), packed(onPrimary),
                packed(primaryContainer), packed(onPrimaryContainer),
                packed(info), packed(readable(info, textLight, textDark)),
                packed(infoContainer), packed(readable(infoContainer, textLight, textDark)),
                packed(warning), packed(readable(warning, textLight, textDark)),
                packed(warningContainer), packed(readable(warningContainer, textLight, textDark)));

        return new ColorScheme(
                packed(primary), packed(onPrimary),
                packed(primaryContainer), packed(onPrimaryContainer),
                packed(secondary), packed(readable(secondary, textLight, textDark)),
                packed(secondaryContainer), packed(readable(secondaryContainer, textLight, textDark)),
                packed(background), packed(backgroundVariant), packed(onBackground),
                packed(backgroundView), packed(onBackground),
                packed(onBackgroundSec), packed(divider),
                packed(viewAboveMedia), packed(onViewAboveMedia),
                state);
    }

    /** The role colour laid over the (opaque) background with {@link #CONTAINER_ALPHA}. */
    private static int container(int color, int background) {
        int overlay = ColorUtils.setAlphaComponent(color, Math.round(CONTAINER_ALPHA * Color.alpha(color)));
        return ColorUtils.compositeColors(overlay, ColorUtils.setAlphaComponent(background, 0xFF));
    }

    /** The light or the dark text colour, whichever has the higher contrast on the given colour. */
    private static int readable(int color, int textLight, int textDark) {
        int opaque = ColorUtils.setAlphaComponent(color, 0xFF);
        return ColorUtils.calculateContrast(textLight, opaque) >= ColorUtils.calculateContrast(textDark, opaque)
                ? textLight : textDark;
    }

    private static long packed(int argb) {
        return ColorFormat.fromArgb(argb);
    }
}
