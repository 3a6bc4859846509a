/*
 * Orders candidate aspect ratios by how well they fit a target ratio inside a reference frame,
 * which is 4:3 when none is given. toAspectRect turns each ratio into the largest rectangle of
 * that ratio inside the reference frame, all anchored at the origin. compare puts ratios whose
 * rectangle covers the target's rectangle first, smallest area first, and orders the rest by
 * shrinking overlap with the target.
 */
package app.camera8;

import android.graphics.RectF;
import android.util.Rational;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator<Rational> {
    public final Rational mAspectRatio;
    public final RectF mTargetRect;

    /**
     * Both rectangles start at the origin, so the smaller width times the smaller height is their
     * intersection area.
     */
    public static float overlapArea(RectF rectF, RectF rectF2) {
        return Math.min(rectF.width(), rectF2.width()) * Math.min(rectF.height(), rectF2.height());
    }

    public AspectRatioComparator(Rational rational, Rational rational2) {
        this.mAspectRatio = rational2 == null ? new Rational(4, 3) : rational2;
        this.mTargetRect = toAspectRect(rational);
    }

    /**
     * Fits the ratio into a frame of numerator by denominator: a wider ratio keeps the frame's
     * width, a narrower one keeps its height. With a 4:3 frame, 16:9 gives 4 by 2.25 and 1:1 gives
     * 3 by 3.
     */
    public final RectF toAspectRect(Rational rational) {
        Rational rational2 = this.mAspectRatio;
        if (rational.floatValue() == rational2.floatValue()) {
            return new RectF(0.0f, 0.0f, (float)rational2.getNumerator(), (float)rational2.getDenominator());
        }
        if (rational.floatValue() > rational2.floatValue()) {
            return new RectF(0.0f, 0.0f, (float)rational2.getNumerator(), ((float)rational.getDenominator() * (float)rational2.getNumerator() / (float)rational.getNumerator()));
        }
        return new RectF(0.0f, 0.0f, ((float)rational.getNumerator() * (float)rational2.getDenominator() / (float)rational.getDenominator()), (float)rational2.getDenominator());
    }

    @Override
    public final int compare(Rational rational, Rational rational2) {
        if (rational.equals(rational2)) {
            return 0;
        }
        RectF rectF = toAspectRect(rational);
        RectF rectF2 = toAspectRect(rational2);
        // With target 16:9 in a 4:3 frame, the target rectangle is 4 by 2.25, so 4:3 (4 by 3)
        // covers it and 1:1 (3 by 3) does not, and 4:3 sorts first.
        boolean bl = rectF.width() >= this.mTargetRect.width() && rectF.height() >= this.mTargetRect.height();
        boolean bl2 = rectF2.width() >= this.mTargetRect.width() && rectF2.height() >= this.mTargetRect.height();
        if (bl && bl2) {
            return (int) Math.signum(rectF.width() * rectF.height() - rectF2.width() * rectF2.height());
        }
        if (bl) {
            return -1;
        }
        if (bl2) {
            return 1;
        }
        // The sign is negated so that the ratio with more overlap sorts earlier.
        return -((int) Math.signum(AspectRatioComparator.overlapArea(rectF, this.mTargetRect) - AspectRatioComparator.overlapArea(rectF2, this.mTargetRect)));
    }
}
