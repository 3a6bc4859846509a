/*
 * Painter that fades from an optional start painter to an end painter over duration, timed from
 * the first draw. Its intrinsic size is fixed once in the constructor from the two painters'
 * packed sizes. Each draw computes the elapsed fraction, draws start and then end with alphas
 * derived from it, and bumps invalidateTick until the fade completes. After that, only end is
 * drawn and start is released. The alpha and color filter stored by d and e apply to every later
 * draw.
 */
package app.layout;

import androidx.compose.runtime.MutableIntState;

import kotlin.ranges.RangesKt;

public final class CrossfadePainter extends androidx.compose.ui.graphics.painter.Painter {
    /**
     * Set on the first draw; elapsed time is measured from it.
     */
    public rn0.e_2 startMark;
    /**
     * Once true, j skips timing and draws only end.
     */
    public boolean isDone;
    public d4.u_2 colorFilter;
    public final androidx.compose.ui.graphics.painter.Painter end;
    public final t4.n_2 contentScale;
    public final long duration;
    public final boolean fadeStart;
    public final MutableIntState invalidateTick;
    /**
     * Upper bound for both layers' alpha, replaced through d.
     */
    public float maxAlpha;
    /**
     * Nulled when the fade finishes, so the start painter is no longer drawn.
     */
    public androidx.compose.ui.graphics.painter.Painter start;
    public final long intrinsicSize;

    // 9205357640488583168L is the packed value of an unspecified size
    public CrossfadePainter(androidx.compose.ui.graphics.painter.Painter start, androidx.compose.ui.graphics.painter.Painter end, t4.n_2 contentScale, long duration, boolean fadeStart,
            boolean useSpecifiedSize, boolean preferEndSize) {
        this.end = end;
        this.contentScale = contentScale;
        this.duration = duration;
        this.fadeStart = fadeStart;
        boolean endSpecified = false;
        this.invalidateTick = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
        this.maxAlpha = 1.0F;
        this.start = start;
        // With no start or end painter, its size stays 0L, which is not the unspecified value, so
        // it counts as specified below.
        long endSize = 0L;
        long size;
        if (start != null) {
            size = start.i();
        } else {
            size = 0L;
        }
        if (end != null) {
            endSize = end.i();
        }
        boolean startSpecified;
        if (size != 9205357640488583168L) {
            startSpecified = true;
        } else {
            startSpecified = false;
        }
        if (endSize != 9205357640488583168L) {
            endSpecified = true;
        }
        // With preferEndSize, a specified end size wins outright, then a specified start size;
        // only when neither is specified does it fall through, ending as unspecified.
        if (preferEndSize) {
            if (endSpecified) {
                size = endSize;
                this.intrinsicSize = size;
                return;
            }
            if (startSpecified) {
                this.intrinsicSize = size;
                return;
            }
        }
        // Both specified: take the larger width and the larger height independently, so 100x40 and
        // 60x80 give 100x80.
        if (startSpecified && endSpecified) {
            float maxWidth = Math.max(Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (endSize >> 32)));
            float maxHeight = Math.max(Float.intBitsToFloat((int) (size & 0xffffffffL)),
                    Float.intBitsToFloat((int) (endSize & 0xffffffffL)));
            size = (long) Float.floatToRawIntBits(maxWidth) << 32 | Float.floatToRawIntBits(maxHeight) & 0xffffffffL;
        } else if (useSpecifiedSize) {
            if (!startSpecified) {
                if (endSpecified) {
                    size = endSize;
                } else {
                    size = 9205357640488583168L;
                }
            }
        } else {
            size = 9205357640488583168L;
        }
        this.intrinsicSize = size;
    }

    @Override
    public final boolean d(float alpha) {
        this.maxAlpha = alpha;
        return true;
    }

    @Override
    public final boolean e(d4.u_2 colorFilter) {
        this.colorFilter = colorFilter;
        return true;
    }

    @Override
    public final long i() {
        return this.intrinsicSize;
    }

    @Override
    public final void j(f4.d_2 scope) {
        boolean done = this.isDone;
        androidx.compose.ui.graphics.painter.Painter endPainter = this.end;
        if (done) {
            drawPainter(scope, endPainter, this.maxAlpha);
            return;
        }
        rn0.e_2 mark = this.startMark;
        if (mark == null) {
            long now = rn0.d_2.a();
            mark = new rn0.e_2(now);
            this.startMark = mark;
        }
        // Elapsed time over duration; for example, 150 of 300 gives 0.5, so with maxAlpha 1 end
        // draws at 0.5 and start at 0.5 with fadeStart, or at 1 without it.
        float percent = (float) rn0.a_2.d(rn0.e_2.a(mark.a)) / rn0.a_2.d(this.duration);
        float fraction = RangesKt.coerceIn(percent, 0.0F, 1.0F);
        float alpha = this.maxAlpha;
        float endAlpha = fraction * alpha;
        float startAlpha = this.fadeStart ? alpha - endAlpha : alpha;
        // Done once the unclamped percent reaches 1; the frame that sets it still draws both
        // layers.
        this.isDone = percent >= 1.0F;
        // Start is drawn first so end is layered on top of it.
        drawPainter(scope, this.start, startAlpha);
        drawPainter(scope, endPainter, endAlpha);
        if (this.isDone) {
            this.start = null;
            return;
        }
        // bumping the state schedules another frame
        MutableIntState tick = this.invalidateTick;
        tick.setIntValue(tick.getIntValue() + 1);
    }

    public final void drawPainter(f4.d_2 scope, androidx.compose.ui.graphics.painter.Painter painter, float alpha) {
        // Null painters and non-positive alpha draw nothing.
        if (painter != null && !(alpha <= 0.0F)) {
            long size = scope.d();
            long intrinsic = painter.i();
            long drawSize;
            // If either size is unspecified or c4.e_2.e holds for it, the painter fills the scope
            // size; otherwise drawSize comes from t4.l_2.r over the intrinsic size and
            // contentScale.a(intrinsic, size).
            if (intrinsic == 9205357640488583168L || c4.e_2.e(intrinsic) || size == 9205357640488583168L
                    || c4.e_2.e(size)) {
                drawSize = size;
            } else {
                drawSize = t4.l_2.r(intrinsic, this.contentScale.a(intrinsic, size));
            }
            // Without a usable scope size there is nothing to center against, so the painter is
            // drawn with no offset.
            if (size == 9205357640488583168L || c4.e_2.e(size)) {
                painter.g(scope, drawSize, alpha, this.colorFilter);
                return;
            }
            // center the scaled painter inside the available size
            float dx = (Float.intBitsToFloat((int) (size >> 32)) - Float.intBitsToFloat((int) (drawSize >> 32))) / 2.0F;
            float dy = (Float.intBitsToFloat((int) (size & 0xffffffffL))
                    - Float.intBitsToFloat((int) (drawSize & 0xffffffffL))) / 2.0F;
            ((ub0.h_2) scope.r0().b).n(dx, dy, dx, dy);
            // A 200x100 scope with a 100x100 drawSize gives dx 50 and dy 0; the finally block
            // applies the negated offsets, so the shift is undone even if drawing throws.
            try {
                painter.g(scope, drawSize, alpha, this.colorFilter);
            } finally {
                ub0.h_2 transform = (ub0.h_2) scope.r0().b;
                float left = -dx;
                float top = -dy;
                transform.n(left, top, left, top);
            }
            return;
        }
    }
}
