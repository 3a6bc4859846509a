package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;

/**
 * Icons from a drawable resource id, a {@link Drawable}, a {@link Bitmap} or an image file path,
 * optionally tinted, as a drawable or a bitmap, or set straight into a view.
 */
public final class IconFactory {

    /** Shared instance, for callers that reach the methods through an object. */
    public static final IconFactory INSTANCE = new IconFactory();

    /** Same as {@link #INSTANCE}. */
    public static final IconFactory instance = INSTANCE;

    private IconFactory() {
    }

    /** Icon of the source (drawable resource id, Drawable, Bitmap or image file path). */
    public static Builder create(Object source) {
        return new Builder(source);
    }

    /** Icon being built. */
    public static final class Builder {

        private final Object source;
        private Integer tint;

        Builder(Object source) {
            this.source = source;
        }

        /** Tints the icon with the color. */
        public Builder tint(int color) {
            this.tint = color;
            return this;
        }

        /** Same as {@link #tint(int)}. */
        public Builder setColor(int color) {
            return tint(color);
        }

        /** Same as {@link #tint(int)}. */
        public Builder color(int color) {
            return tint(color);
        }

        /** The icon as a drawable, or null when the source gives no image. */
        public Drawable build() {
            Context ctx = StringResolver.context();
            Drawable d = null;
            if (source instanceof Integer) {
                int res = (Integer) source;
                d = res == 0 ? null : ContextCompat.getDrawable(ctx, res);
            } else if (source instanceof Drawable) {
                Drawable.ConstantState cs = ((Drawable) source).getConstantState();
                d = cs != null ? cs.newDrawable(ctx.getResources()) : (Drawable) source;
            } else if (source instanceof Bitmap) {
                d = new BitmapDrawable(ctx.getResources(), (Bitmap) source);
            } else if (source instanceof CharSequence || source instanceof File) {
                String path = source.toString();
                if (new File(path).isFile()) {
                    Bitmap b = BitmapFactory.decodeFile(path);
                    if (b != null) {
                        d = new BitmapDrawable(ctx.getResources(), b);
                    }
                }
            }
            if (d == null) {
                return null;
            }
            d = d.mutate();
            if (tint != null) {
                d = DrawableCompat.wrap(d);
                DrawableCompat.setTint(d, tint);
            }
            return d;
        }

        /** Same as {@link #build()}. */
        public Drawable drawable() {
            return build();
        }

        /** Same as {@link #build()}. */
        public Drawable toDrawable() {
            return build();
        }

        /** Same as {@link #build()}. */
        public Drawable buildDrawable() {
            return build();
        }

        /** The icon as a bitmap (its intrinsic size, at least 1 px), or null without an image. */
        public Bitmap getBitmap() {
            Drawable d = build();
            if (d == null) {
                return null;
            }
            if (d instanceof BitmapDrawable && tint == null) {
                return ((BitmapDrawable) d).getBitmap();
            }
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, w, h);
            d.draw(c);
            return b;
        }

        /** Same as {@link #getBitmap()}. */
        public Bitmap toBitmap() {
            return getBitmap();
        }

        /**
         * Shows the icon in the view: as the image of an image view (buttons included), as the
         * start drawable of a text view.
         */
        public void applyTo(View view) {
            if (view == null) {
                return;
            }
            Drawable d = build();
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(d);
            } else if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
            } else {
                view.setBackground(d);
            }
        }

        /** Same as {@link #applyTo(View)}. */
        public void into(View view) {
            applyTo(view);
        }

        /** Same as {@link #applyTo(View)}. */
        public void apply(View view) {
            applyTo(view);
        }
    }
}
