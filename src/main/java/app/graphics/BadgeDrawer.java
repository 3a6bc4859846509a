package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

/**
 * A small badge (a short text such as a count, or an image) drawn over the corner of an icon:
 * a filled shape with an optional border and shadow, the content centered inside.
 * <p>
 * Counts get a red badge with white text by default, images a white one. The fill is read from
 * the first non-zero of fillColor, color, badgeColor, backgroundColor and accentColor.
 */
public final class BadgeDrawer {

    /** Text of the badge (used when there is no image). */
    public String text;
    /** Image of the badge. */
    public Bitmap image;

    public BadgeShape shape = BadgeShape.ROUNDED;

    public int fillColor;
    public int color;
    public int badgeColor;
    public int backgroundColor;
    public int accentColor;
    /** Color of the text, 0 = white or black, whichever reads better on the fill. */
    public int textColor;

    /** Whether the shape is filled. */
    public boolean drawBackground = true;
    /** Whether the shape gets a border (the border color, white by default). */
    public boolean borderEnabled = true;
    /** Same as {@link #borderEnabled}; the border is drawn only when all these flags are true. */
    public boolean drawBorder = true;
    /** Same as {@link #borderEnabled}. */
    public boolean border = true;
    /** Same as {@link #borderEnabled}. */
    public boolean enabled = true;
    public int borderColor;
    /** Same as {@link #borderColor} (the first non-zero of the two is used). */
    public int strokeColor;
    /** Whether a soft shadow is drawn under the badge. */
    public boolean shadowEnabled;
    /** Same as {@link #shadowEnabled} (either one turns the shadow on). */
    public boolean shadow;
    /** Space in pixels between the shape and its content; below 0 = the default (2 dp). */
    public int padding = -1;

    public BadgeDrawer() {
    }

    /** Text badge. */
    public BadgeDrawer(String text) {
        this.text = text;
    }

    /** Text badge, then configured by init (when not null). */
    public BadgeDrawer(String text, Function1 init) {
        this.text = text;
        if (init != null) {
            init.invoke(this);
        }
    }

    /** Plain badge (no text, no image) filled with color, then configured by init (when not null). */
    public BadgeDrawer(int color, Function1 init) {
        this.color = color;
        if (init != null) {
            init.invoke(this);
        }
    }

    /** Image badge, then configured by init (when not null). */
    public BadgeDrawer(Bitmap image, Function1 init) {
        this.image = image;
        if (init != null) {
            init.invoke(this);
        }
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    private int fill() {
        int[] all = {fillColor, color, badgeColor, backgroundColor, accentColor};
        for (int c : all) {
            if (c != 0) {
                return c;
            }
        }
        return image != null ? Color.WHITE : 0xFFE53935;
    }

    private int pad() {
        return padding >= 0 ? padding : Math.round(dp(2f));
    }

    private Paint textPaint(float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        int color = textColor;
        if (color == 0) {
            color = androidx.core.graphics.ColorUtils.calculateLuminance(fill() | 0xFF000000) > 0.5 ? 0xDE000000 : Color.WHITE;
        }
        p.setColor(color);
        return p;
    }

    /**
     * The badge alone as a bitmap: height of the options (their width for a circle), or its own
     * size (an image's size, or 16 dp for a text) plus the padding when the options are null.
     */
    public Bitmap render(DefaultOptions options) {
        int pad = pad();
        int height;
        if (options != null) {
            height = Math.max(1, options.height > 0 ? options.height : options.width);
        } else if (image != null) {
            height = Math.max(image.getWidth(), image.getHeight()) + 2 * pad;
        } else {
            height = Math.round(dp(16f)) + 2 * pad;
        }
        float textSize = (height - 2 * pad) * 0.75f;
        int width = height;
        if (image == null && shape != BadgeShape.CIRCLE && text != null) {
            float textWidth = textPaint(textSize).measureText(text);
            width = Math.max(height, Math.round(textWidth + 2 * pad + height / 2f));
        }
        boolean withShadow = shadowEnabled || this.shadow;
        float shadow = withShadow ? dp(2f) : 0f;
        int w = Math.round(width + 2 * shadow);
        int h = Math.round(height + 2 * shadow);
        Bitmap out = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        RectF body = new RectF(shadow, shadow, shadow + width, shadow + height);
        float radius = height / 2f;
        if (drawBackground) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setStyle(Paint.Style.FILL);
            bg.setColor(fill());
            if (withShadow) {
                bg.setShadowLayer(shadow, 0f, shadow / 2f, 0x66000000);
            }
            canvas.drawRoundRect(body, radius, radius, bg);
        }
        if (borderEnabled && drawBorder && border && enabled) {
            float stroke = Math.max(1f, dp(1f));
            Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(stroke);
            outline.setColor(borderColor != 0 ? borderColor : strokeColor != 0 ? strokeColor : Color.WHITE);
            RectF inner = new RectF(body);
            inner.inset(stroke / 2f, stroke / 2f);
            canvas.drawRoundRect(inner, radius - stroke / 2f, radius - stroke / 2f, outline);
        }
        if (image != null) {
            RectF dst = new RectF(body);
            dst.inset(pad, pad);
            float scale = Math.min(dst.width() / image.getWidth(), dst.height() / image.getHeight());
            float iw = image.getWidth() * scale;
            float ih = image.getHeight() * scale;
            RectF fit = new RectF(dst.centerX() - iw / 2f, dst.centerY() - ih / 2f, dst.centerX() + iw / 2f, dst.centerY() + ih / 2f);
            canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), fit, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (text != null && !text.isEmpty()) {
            Paint p = textPaint(textSize);
            Paint.FontMetrics fm = p.getFontMetrics();
            float baseline = body.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, body.centerX(), baseline, p);
        }
        return out;
    }

    /** Copy of base with the badge (about 45 % of its height) in the top end corner. */
    public Bitmap draw(Bitmap base) {
        int size = Math.max(1, Math.round(Math.min(base.getWidth(), base.getHeight()) * 0.45f));
        Bitmap badge = render(new DefaultOptions(size, size, true, 0f));
        return place(base, badge, false);
    }

    /** Copy of base with the badge at the size of the options in the bottom end corner. */
    public Bitmap draw(Bitmap base, DefaultOptions options) {
        return place(base, render(options), true);
    }

    /** Same as {@link #draw(Bitmap, DefaultOptions)}. */
    public Bitmap compose(Bitmap base, DefaultOptions options) {
        return draw(base, options);
    }

    /** Copy of base with the badge drawn by badge in its top end corner. */
    public static Bitmap draw(BadgeDrawer badge, Bitmap base) {
        return badge.draw(base);
    }

    private static Bitmap place(Bitmap base, Bitmap badge, boolean bottom) {
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float left = Math.max(0, out.getWidth() - badge.getWidth());
        float top = bottom ? Math.max(0, out.getHeight() - badge.getHeight()) : 0f;
        canvas.drawBitmap(badge, left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Shows the badge on the view: over the top end corner of an image view's current image, or
     * as the view's foreground in its top end corner.
     */
    public void attachTo(View view) {
        if (view == null) {
            return;
        }
        Resources res = view.getResources();
        if (view instanceof ImageView) {
            Drawable current = ((ImageView) view).getDrawable();
            if (current != null) {
                int w = Math.max(1, current.getIntrinsicWidth() > 0 ? current.getIntrinsicWidth() : view.getWidth());
                int h = Math.max(1, current.getIntrinsicHeight() > 0 ? current.getIntrinsicHeight() : view.getHeight());
                Bitmap base = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(base);
                Rect old = new Rect(current.getBounds());
                current.setBounds(0, 0, w, h);
                current.draw(canvas);
                current.setBounds(old);
                ((ImageView) view).setImageDrawable(new BitmapDrawable(res, draw(base)));
                return;
            }
        }
        view.setForeground(new BitmapDrawable(res, render(null)));
        view.setForegroundGravity(Gravity.TOP | Gravity.END);
    }
}
