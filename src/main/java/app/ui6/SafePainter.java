/*
 * Wraps another painter and delegates drawing to it only when the wrapped painter reports a width
 * and height that are both positive numbers. Alpha and color filter come in through the apply
 * hooks, are kept in fields, and are handed to the wrapped painter on each draw. When the size is
 * rejected, onDraw builds a label for the image source and logs a warning instead of drawing. The
 * composePainter field exposes this same instance to Compose image APIs through PainterBridges.
 */
package app.ui6;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.context.ResourceUtils;
import app.layout.compose.ErrorReporter;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import graphics.painter.Painter;

public final class SafePainter extends Painter {
    public final Painter painter;
    /**
     * Used only to label the image in the skip warning; it has no effect on what gets drawn.
     */
    public final ContentHolder source;
    /**
     * Starts at 1 in the constructor and is replaced by each applyAlpha call. It is read only when
     * onDraw delegates to the wrapped painter.
     */
    public float alpha4;
    /**
     * Stays null until applyColorFilter is called, and is forwarded as is on each draw.
     */
    public ColorFilter colorFilter4;
    /** This painter as a Compose painter, for foundation's Image (AvatarKt draws it so). */
    public final androidx.compose.ui.graphics.painter.Painter composePainter = PainterBridges.toCompose(this);

    public SafePainter(final Painter painter, final ContentHolder source) {
        this.alpha4 = 1.0f;
        this.painter = painter;
        this.source = source;
    }

    @Override
    public final boolean applyAlpha(final float alpha4) {
        // Returning true tells the caller that alpha is handled here. The value is kept and passed
        // to the wrapped painter at draw time.
        this.alpha4 = alpha4;
        return true;
    }

    @Override
    public final boolean applyColorFilter(final ColorFilter colorFilter4) {
        // Follows the same contract as applyAlpha: the filter is stored and forwarded later.
        this.colorFilter4 = colorFilter4;
        return true;
    }

    @Override
    public final long getIntrinsicSize() {
        final long intrinsicSize = this.painter.getIntrinsicSize();
        // The size is packed as two float bit patterns, with width in the high 32 bits and height
        // in the low 32 bits. For example, 24x24 packs as 0x41C0000041C00000.
        final float intBitsToFloat = Float.intBitsToFloat((int)(intrinsicSize >> 32));
        // Both halves must be strictly greater than zero. NaN fails the comparison, so a zero or
        // NaN in either half falls through to the return below.
        if (intBitsToFloat > 0.0f && Float.intBitsToFloat((int)(intrinsicSize & 0xFFFFFFFFL)) > 0.0f) {
            return intrinsicSize;
        }
        // unspecified size
        return 9205357640488583168L;
    }

    @Override
    public final void onDraw(final DrawScope drawScope) {
        // The wrapped size is read again on every draw and is split the same way as in
        // getIntrinsicSize.
        final long intrinsicSize = this.painter.getIntrinsicSize();
        final float intBitsToFloat = Float.intBitsToFloat((int)(intrinsicSize >> 32));
        final float intBitsToFloat2 = Float.intBitsToFloat((int)(intrinsicSize & 0xFFFFFFFFL));
        // an unspecified size (both NaN) is drawn; any other non-positive or NaN size is logged and skipped
        if ((!Float.isNaN(intBitsToFloat) || !Float.isNaN(intBitsToFloat2))
                && (!(intBitsToFloat > 0.0f) || !(intBitsToFloat2 > 0.0f) || Float.isNaN(intBitsToFloat) || Float.isNaN(intBitsToFloat2))) {
            // For example, a 100x0 size passes the NaN test because the width is a number, then
            // fails the positivity test and lands here. A 100x100 size never enters this block.
            final ContentHolder source = this.source;
            final LogCategory core = LogCategory.CORE;
            // The label is built only when the CORE category's minimum level is 5 or lower.
            // Otherwise the return at the end of this block skips the draw without logging.
            if (core.minPriority.level <= 5) {
                final ILogger instance = Logger.instance;
                // Falls back to the default logger when no instance has been installed.
                final ILogger logger = (instance != null) ? instance : LoggerDefault.INSTANCE;
                final String buildTag = Logger.buildTag(core, null);
                String s;
                // Each known source type gets its own label. The bitmap label reports its pixel
                // size and whether it was recycled.
                if (source instanceof BitmapImage) {
                    final Bitmap bitmap = ((BitmapImage)source).getBitmap();
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    final boolean recycled = bitmap.isRecycled();
                    s = "Bitmap(" + width + "x" + height + "), recycled: " + recycled;
                }
                else if (source instanceof DrawableImage) {
                    final Drawable drawable = ((DrawableImage)source).getDrawable();
                    final String simpleName = drawable.getClass().getSimpleName();
                    final int intrinsicWidth = drawable.getIntrinsicWidth();
                    s = "Drawable(" + simpleName + ", intrinsic=" + intrinsicWidth + "x" + drawable.getIntrinsicHeight() + ")";
                }
                else if (source instanceof ResourceImage) {
                    s = "Res(" + ResourceUtils.getResourceName(((ResourceImage)source).getResId()) + ")";
                }
                else if (source instanceof ResIllustration) {
                    s = "ResIllustration(" + ResourceUtils.getResourceName(((ResIllustration)source).resId) + ")";
                }
                else if (source instanceof LocalUriImage) {
                    s = "LocalUri(" + ((LocalUriImage)source).getUri() + ")";
                }
                else {
                    // A source of any other type, including null, is reported as unmatched, and
                    // the draw is skipped without a warning.
                    if (!(source instanceof RemoteUriImage)) {
                        ErrorReporter.reportUnmatched();
                        return;
                    }
                    s = "RemoteUri(" + ((RemoteUriImage)source).getUri() + ")";
                }
                logger.warn(buildTag, "skipping draw: bad painter intrinsicSize " + intBitsToFloat + "x" + intBitsToFloat2 + " for " + s, null);
                return;
            }
            return;
        }
        // Only a size with two positive halves, or the all-NaN unspecified size, reaches here. The
        // wrapped painter draws at the scope's packed size with the stored alpha and filter.
        this.painter.draw(drawScope, DrawScopeSizes.packedSize(drawScope), this.alpha4, this.colorFilter4);
    }
}
