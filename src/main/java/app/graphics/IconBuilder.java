package app.graphics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;

/**
 * Icon from a drawable resource: the caller sets the resource id (then, optionally, a tint,
 * the size options, a background or border color and a padding) and takes the result as a
 * bitmap, as a drawable, or straight into a view.
 * <p>
 * The callers reach the same setting under several field names (iconRes, resId, resourceId, drawableResource, resource ...
 * for the resource; tint, color, tintColor, drawableColor ... for the tint; options, style, defOptions for the
 * size); each setting reads the first of its fields that was set (a positive resource id, a
 * non-zero color, a non-null options object).
 */
public final class IconBuilder {

    // RESOURCE (a positive drawable resource id; the callers reset it to -1 first)

    public int iconRes;
    public int resId;
    public int resourceId;
    public int iconResId;
    public int drawableRes;
    public int imageResourceId;
    public int imageRes;
    public int drawableId;
    public int iconSmallId;
    public int drawableResource;
    public int resource;

    // TINT (ARGB color, 0 = the icon's own colors)

    public int tint;
    public int color;
    public int tintColor;
    public int iconColor;
    public int themeColor;
    public int drawableColor;
    /**
     * Tint that follows the view's state (checked, pressed, disabled ...); when set it replaces the
     * plain tint. A bitmap result takes its default colour.
     */
    public ColorStateList colorStateList;

    // SIZE

    /** Size options of the result (box size, aspect ratio, inset); null = the icon's own size. */
    public DefaultOptions options;
    public DefaultOptions style;
    public DefaultOptions defOptions;
    /** Side of a square result in pixels; used when above 0 and no options are set. */
    public float size;

    // DECORATION

    /** Color of a circle filled behind the icon, 0 = none. */
    public int backgroundColor;
    /** Color of a 1 px outline drawn around the icon's shape, 0 = none. */
    public int borderColor;
    /** Empty space in pixels around the icon inside the result. */
    public int padding;
    /** Clockwise rotation of the icon in degrees around the centre of the result, 0 = none. */
    public float rotation;
    /**
     * Label drawn over the lower part of the icon (centred, shortened to the icon's width),
     * null or empty = none. The dashboard editor sets the item's title here when it rebuilds the
     * item's icon.
     */
    public String text;

    public IconBuilder() {
    }

    /** Builder of the icon of the drawable resource. */
    public static IconBuilder of(int resId) {
        IconBuilder builder = new IconBuilder();
        builder.iconRes = resId;
        return builder;
    }

    /** Sets the drawable resource of the icon ({@link #resource}); returns this builder, for chained calls. */
    public IconBuilder setResource(int resId) {
        this.resource = resId;
        return this;
    }

    /** Sets the tint of the icon ({@link #color}); returns this builder, for chained calls. */
    public IconBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    private static Context context() {
        return AppContextHolder.INSTANCE.getContext();
    }

    private int resource() {
        int[] all = {iconRes, resId, resourceId, iconResId, drawableRes, imageResourceId, imageRes, drawableId, iconSmallId, drawableResource, resource};
        for (int r : all) {
            if (r > 0) {
                return r;
            }
        }
        return 0;
    }

    private int tintValue() {
        int[] all = {tint, color, tintColor, iconColor, themeColor, drawableColor};
        for (int c : all) {
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private DefaultOptions sizeOptions() {
        if (options != null) {
            return options;
        }
        if (style != null) {
            return style;
        }
        return defOptions;
    }

    /** The tinted icon drawable at its own size, or null when no resource is set or it does not load. */
    private Drawable source() {
        int res = resource();
        if (res == 0) {
            return null;
        }
        Drawable d = ContextCompat.getDrawable(context(), res);
        if (d == null) {
            return null;
        }
        d = d.mutate();
        if (colorStateList != null) {
            d.setTintList(colorStateList);
            return d;
        }
        int t = tintValue();
        if (t != 0) {
            d.setTint(t);
        }
        return d;
    }

    /** Whether the result differs from the plain (tinted) drawable. */
    private boolean decorated() {
        return sizeOptions() != null || size > 0f || backgroundColor != 0 || borderColor != 0 || padding > 0
                || rotation != 0f || (text != null && !text.isEmpty());
    }

    /**
     * The icon as a bitmap: the box of the options (else a square of size, else the icon's own
     * size), the icon fitted inside it less the inset and padding, over the background circle
     * and with the outline when those are set. Null when there is no icon.
     */
    public Bitmap build() {
        Drawable d = source();
        if (d == null) {
            return null;
        }
        int iw = Math.max(1, d.getIntrinsicWidth());
        int ih = Math.max(1, d.getIntrinsicHeight());
        DefaultOptions o = sizeOptions();
        int w;
        int h;
        boolean keepRatio = true;
        int inset = padding;
        if (o != null) {
            w = o.width > 0 ? o.width : iw;
            h = o.height > 0 ? o.height : ih;
            keepRatio = o.keepRatio;
            inset += o.inset;
        } else if (size > 0f) {
            w = Math.round(size);
            h = w;
        } else {
            w = iw + 2 * inset;
            h = ih + 2 * inset;
        }
        w = Math.max(1, w);
        h = Math.max(1, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != 0) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setStyle(Paint.Style.FILL);
            bg.setColor(backgroundColor);
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, bg);
        }
        int availW = Math.max(1, w - 2 * inset);
        int availH = Math.max(1, h - 2 * inset);
        int dw = availW;
        int dh = availH;
        if (keepRatio) {
            float ratio = Math.min(availW / (float) iw, availH / (float) ih);
            dw = Math.max(1, Math.round(iw * ratio));
            dh = Math.max(1, Math.round(ih * ratio));
        }
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        d.setBounds(left, top, left + dw, top + dh);
        if (rotation != 0f) {
            canvas.save();
            canvas.rotate(rotation, w / 2f, h / 2f);
            d.draw(canvas);
            canvas.restore();
        } else {
            d.draw(canvas);
        }
        if (borderColor != 0) {
            outline(bitmap, borderColor);
        }
        if (text != null && !text.isEmpty()) {
            drawLabel(canvas, text, w, h, tintValue());
        }
        return bitmap;
    }

    /**
     * Draws the label centred at the bottom of a w x h result: text a quarter of the height tall
     * in the tint (black without one), over a white outline so that it reads on any icon.
     */
    private static void drawLabel(Canvas canvas, String label, int w, int h, int tint) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextAlign(Paint.Align.CENTER);
        fill.setTextSize(Math.max(1f, h / 4f));
        fill.setColor(tint != 0 ? tint : 0xFF000000);
        Paint stroke = new Paint(fill);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(Math.max(1f, h / 32f));
        stroke.setColor(0xFFFFFFFF);
        int count = fill.breakText(label, true, w, null);
        String shown = count < label.length() ? label.substring(0, Math.max(0, count)) : label;
        float y = h - fill.descent();
        canvas.drawText(shown, w / 2f, y, stroke);
        canvas.drawText(shown, w / 2f, y, fill);
    }

    /** Paints every transparent pixel that touches an opaque one with the color. */
    private static void outline(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = px.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((px[y * w + x] >>> 24) != 0) {
                    continue;
                }
                boolean edge = (x > 0 && (px[y * w + x - 1] >>> 24) != 0)
                        || (x < w - 1 && (px[y * w + x + 1] >>> 24) != 0)
                        || (y > 0 && (px[(y - 1) * w + x] >>> 24) != 0)
                        || (y < h - 1 && (px[(y + 1) * w + x] >>> 24) != 0);
                if (edge) {
                    out[y * w + x] = color;
                }
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    /** Same as {@link #build()}. */
    public Bitmap bitmap() {
        return build();
    }

    /** Same as {@link #build()}. */
    public Bitmap createBitmap() {
        return build();
    }

    /** Same as {@link #build()}. */
    public Bitmap toBitmap() {
        return build();
    }

    /** Same as {@link #build()}. */
    public Bitmap getBitmap() {
        return build();
    }

    /**
     * The icon as a drawable: the tinted resource drawable itself when nothing changes its look,
     * else the bitmap of {@link #build()}. Bounds are set to its size. Null when there is no icon.
     */
    public Drawable buildDrawable() {
        Drawable d;
        if (decorated()) {
            Bitmap b = build();
            d = b == null ? null : new BitmapDrawable(context().getResources(), b);
            // a plain (undecorated) icon bitmap keeps following the state tint
            if (d != null && colorStateList != null && backgroundColor == 0 && borderColor == 0) {
                d.setTintList(colorStateList);
            }
        } else {
            d = source();
        }
        if (d != null) {
            d.setBounds(0, 0, Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()));
        }
        return d;
    }

    /** Same as {@link #buildDrawable()}. */
    public Drawable toDrawable() {
        return buildDrawable();
    }

    /** Same as {@link #buildDrawable()}. */
    public Drawable drawable() {
        return buildDrawable();
    }

    /** Same as {@link #buildDrawable()}. */
    public Drawable getDrawable() {
        return buildDrawable();
    }

    /**
     * Shows the icon in the view: the image of an image view (image buttons and floating action
     * buttons included), the start drawable of a text view (buttons included), else the
     * background.
     */
    public void applyTo(View view) {
        if (view == null) {
            return;
        }
        Drawable d = buildDrawable();
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(d);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
        } else {
            view.setBackground(d);
        }
    }

    /** Same as {@link #applyTo(View)}. */
    public void apply(View view) {
        applyTo(view);
    }


    /** Same as {@link #applyTo(View)}. */
    public void register(View view) {
        applyTo(view);
    }

    /** Same as {@link #applyToImage(ImageView)}: the icon becomes the image of the view. */
    public void into(ImageView view) {
        applyToImage(view);
    }

    /** Sets the icon as the image of the image view. */
    public void applyToImage(ImageView view) {
        if (view != null) {
            view.setImageDrawable(buildDrawable());
        }
    }

    /** Sets the icon as the start drawable of the text view (keeping its other drawables). */
    public void applyToStart(TextView view) {
        if (view == null) {
            return;
        }
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(buildDrawable(), current[1], current[2], current[3]);
    }
}
