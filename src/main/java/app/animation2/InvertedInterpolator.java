/*
 * Inverts a time interpolator's output as 1 minus the delegate's value, so a curve rising from 0
 * to 1 falls from 1 to 0 instead.
 */
package app.animation2;

import android.animation.TimeInterpolator;

public final class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator delegate;

    public InvertedInterpolator(TimeInterpolator delegate) {
        this.delegate = delegate;
    }

    /**
     * When fadeOut is true the base interpolator is returned unwrapped; only a false flag gets the
     * inverted curve.
     */
    public static TimeInterpolator wrap(boolean fadeOut, TimeInterpolator base) {
        if (fadeOut) return base;
        return new InvertedInterpolator(base);
    }

    @Override
    public final float getInterpolation(float input) {
        return 1.0F - this.delegate.getInterpolation(input);
    }
}
