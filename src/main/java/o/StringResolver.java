package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;

/**
 * Access to the application's resources (texts, dimensions, flags) from places that hold no
 * {@link Context}.
 */
public final class StringResolver {

    /** Placeholder that texts with an inline image carry where the image goes. */
    private static final String IMAGE_PLACEHOLDER = "%1$s";

    private StringResolver() {
    }

    /** The app's current context (the visible activity, else the application). */
    static Context context() {
        return AppContextHolder.INSTANCE.getContext();
    }

    // TEXTS

    /** Text of the string resource, formatted with the arguments when any are given. */
    public static String getString(@StringRes int resId, Object... args) {
        if (args == null || args.length == 0) {
            return context().getString(resId);
        }
        return context().getString(resId, args);
    }

    /** Same as {@link #getString(int, Object...)}. */
    public static String getS(@StringRes int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * Text of the string resource with the drawable shown inline where the text has its first
     * placeholder ({@code %1$s}, e.g. "Tap X to add"). A text without the placeholder gets the image
     * appended after a space.
     */
    public static CharSequence getStringWithImage(@StringRes int resId, @DrawableRes int imageRes) {
        Context ctx = context();
        String raw = ctx.getString(resId);
        SpannableStringBuilder sb = new SpannableStringBuilder(raw);
        int start = raw.indexOf(IMAGE_PLACEHOLDER);
        int len = IMAGE_PLACEHOLDER.length();
        if (start < 0) {
            // also accept the plain "%s" form
            start = raw.indexOf("%s");
            len = 2;
        }
        if (start < 0) {
            sb.append(' ');
            start = sb.length();
            sb.append(' ');
            len = 1;
        }
        Drawable d = ContextCompat.getDrawable(ctx, imageRes);
        if (d == null) {
            // no image: drop the placeholder
            sb.replace(start, start + len, "");
            return sb;
        }
        // size the image to the text line
        int size = Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 18f);
        int w = d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                ? Math.round(size * (d.getIntrinsicWidth() / (float) d.getIntrinsicHeight()))
                : size;
        d = d.mutate();
        d.setBounds(0, 0, w, size);
        sb.replace(start, start + len, " ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), start, start + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    // DIMENSIONS

    /** Dimension resource as a pixel size. */
    public static int getDimension(@DimenRes int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    // OTHER VALUES

    /** Boolean resource. */
    public static boolean getBoolean(@BoolRes int resId) {
        return context().getResources().getBoolean(resId);
    }

    /** Color resource (resolved for the current theme of the application). */
    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    /** Integer resource. */
    public static int getInteger(@IntegerRes int resId) {
        return context().getResources().getInteger(resId);
    }
}
