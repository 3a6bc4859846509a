/*
 * Holds one shared Compose cubic Bézier easing curve for animations.
 */
package app.calendar;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class EasingDefaults {
    public static final CubicBezierEasing easing = new CubicBezierEasing(0.1F, 0.1F, 0.0F, 1.0F);
}
