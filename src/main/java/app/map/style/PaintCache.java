package app.map.style;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.map.action.MapContent;

/**
 * This is caching class for all custom defined paint parameters. If some parameters
 * are modified, cached paints are cleared and created again on next request.
 */
public final class PaintCache {

    /***
     * Use LOCK for syncing some operations related with paints. If it will occur some minor performance issues
     * tou can use mutex instead.
     */
    public static final Object LOCK = new Object();

    /**
     * Paint mode used for paint cache.
     */
    public final PaintMode type;

    /**
     * Optional info to be used for generation of paint and its configuration.
     */
    public final MapContent source;

    // app paint for image drawing
    public Paint imagePaint;
    // app paint for text drawing
    public Paint textPaint;

    // flag stored together with the paint parameters
    public boolean enabled;

    // define current pain parameters
    public int alpha;
    /**
     * Null means no transfer mode, and the image paint then gets no xfermode.
     */
    public PorterDuff.Mode mode;

    /**
     * The enabled flag under the name the map layer's callers read: handed back to
     * {@link #setAlphaAndMode} so that the flag stays as it stands.
     */
    public boolean getState() {
        return enabled;
    }

    public boolean loaded;
    public boolean visible;

    /**
     * Constructor.
     */
    public PaintCache() {
        // BASIC mode never reads the source, so null is accepted here.
        this(PaintMode.BASIC, null);
    }

    public PaintCache(
            PaintMode type,
            MapContent source) {

        this.type = type;
        this.source = source;

        // set default values for parameters
        alpha = 100;
        // Field alpha is already 100 and mode is still null, so this call only sets enabled to
        // true and clears nothing.
        setAlphaAndMode(alpha, null, true, false);
        this.loaded = false;
        this.visible = true;

        // clear paints
        imagePaint = null;
        textPaint = null;
    }

    /**
     * Get default paint for drawing images.
     *
     * @return default image paint
     */
    public Paint getImagePaint() {
        // Paints are created and cleared under the shared LOCK, so a getter never returns a
        // half-configured paint.
        synchronized (LOCK) {
            // prepare basic paint
            if (imagePaint == null) {
                // Copy the shared paint, because the alpha and xfermode below must not change the
                // static instances in Paints.
                imagePaint = new Paint(Paints.getPaint(type, PaintType.IMAGE, source));
                imagePaint.setStyle(Paint.Style.FILL);
                imagePaint.setFilterBitmap(true);

                // set basic paint options
                if (alpha != 0) {
                    if (alpha != 100) {
                        // Maps 0-100 to 0-255 by truncation, so 50 gives 127. 100 is set directly
                        // because 100 * 2.55 evaluates just below 255 and would truncate to 254.
                        imagePaint.setAlpha((int) (alpha * 2.55));
                    } else {
                        imagePaint.setAlpha(255);
                    }
                } else {
                    imagePaint.setAlpha(0);
                }
                if (mode != null) {
                    imagePaint.setXfermode(new PorterDuffXfermode(mode));
                } else {
                    imagePaint.setXfermode(null);
                }
            }
            return imagePaint;
        }
    }

    /**
     * Get default paint for drawing texts.
     *
     * @return default text paint
     */
    public Paint getTextPaint() {
        synchronized (LOCK) {
            if (textPaint == null) {
                // Text paint is a plain copy, and alpha and mode are applied only to the image
                // paint.
                textPaint = new Paint(Paints.getPaint(type, PaintType.TEXT, source));
            }

            return textPaint;
        }
    }

    /**
     * Set alpha and mode parameters.
     *
     * @param alpha     0 - 100;
     * @param mode      Porter Duff mode for paint
     * @param enabled   flag stored together with the parameters
     * @param forceRebuild force update when paint is completely same as before but user force rebuild
     */
    public void setAlphaAndMode(int alpha, PorterDuff.Mode mode,
                                boolean enabled,
                                boolean forceRebuild) {
        synchronized (LOCK) {
            // redefine enabled
            this.enabled = enabled;

            // correct values
            if (alpha < 0) alpha = 0;
            // Out-of-range values are clamped, so -5 becomes 0 and 150 becomes 100.
            if (alpha > 100) alpha = 100;

            // Enabled alone never causes a rebuild, while forceRebuild clears the paints even when
            // nothing changed.
            boolean solvePaints = (this.alpha != alpha) || forceRebuild;
            if (!solvePaints) {
                // check PorterDuffMode
                if (mode != null) {
                    if (mode != this.mode) {
                        solvePaints = true;
                    }
                } else {
                    if (this.mode != null) {
                        solvePaints = true;
                    }
                }
            }
            if (solvePaints) {
                // set new values
                this.alpha = alpha;
                this.mode = mode;

                // clear paints
                imagePaint = null;
                // Both paints are rebuilt lazily on the next getter call with the new values.
                textPaint = null;
            }
        }
    }
}
