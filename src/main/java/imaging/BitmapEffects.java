package imaging;

import android.graphics.Bitmap;

import android.graphics.Color;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.holder.AppUtils;

/**
 * Colour effects on the app's built-in icons.
 */
public final class BitmapEffects {

    private BitmapEffects() {
    }

    /**
     * The icon in the theme's colours: the built-in icons' template colours, the background
     * ({@link ThemeColors#iconBackground}) and the dark foreground (#231F20), become
     * {@code fillColor} and {@code strokeColor}, as app.graphics.BitmapHelper.createFramedIcon
     * recolours its frame template. Only exact template pixels change; their alpha is kept.
     */
    public static Bitmap recolor(Bitmap bitmap, int fillColor, int strokeColor) {
        Bitmap filled = AppUtils.replaceColor(bitmap, ThemeColors.iconBackground, fillColor);
        return AppUtils.replaceColor(filled, ColorUtils.parseColor2(Color.BLACK, "#231F20"), strokeColor);
    }
}
