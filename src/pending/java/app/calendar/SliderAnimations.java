/*
 * Chooses the tween that animates an Animatable to a new Dp value, based on a previous and a new
 * AnimationTarget, and snaps instantly when no tween applies. Three shared TweenSpecs are built
 * once: an exit tween of duration 120 with linear easing, and enter tweens of durations 150 and
 * 120 on one cubic curve. animateValue returns COROUTINE_SUSPENDED when the animation or snap
 * suspends, and Unit2 otherwise.
 */
package app.calendar;

import app.animation.Animatable;
import app.animation.CubicBezierEasing;
import app.animation.LinearEasing;
import app.animation.TweenSpec;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.interaction.AnimationTarget;
import app.interaction.SnapTarget;
import app.interaction.SpringTarget;
import app.interaction.TweenTarget;
import app.interaction.ValueTarget;
import coroutines.blocks.CoroutineSingletons;
import app.units2.Dp;
import app.values.Unit2;

public abstract class SliderAnimations {
    public static final TweenSpec exitTween;
    public static final TweenSpec enterTween;
    public static final TweenSpec shortEnterTween;

    static {
        CubicBezierEasing cubicBezierEasing = new CubicBezierEasing(0.4F, 0.0F, 0.6F, 1.0F);
        exitTween = new TweenSpec(120, LinearEasing.INSTANCE, 2);
        enterTween = new TweenSpec(150, cubicBezierEasing, 2);
        shortEnterTween = new TweenSpec(120, cubicBezierEasing, 2);
    }

    public static final Object animateValue(Animatable animatable, float value, AnimationTarget target, AnimationTarget previous, ContinuationImpl continuation) {
        TweenSpec tweenSpec = null;
        TweenSpec candidate;
        // A non-null previous takes priority: if it is any of the four known target kinds, the
        // exit tween is used even when target is also set.
        if (previous != null) {
            boolean isSnap = previous instanceof SnapTarget;
            candidate = exitTween;
            if (isSnap || previous instanceof ValueTarget || previous instanceof SpringTarget || previous instanceof TweenTarget) {
                tweenSpec = candidate;
            }
        } else if (target != null) {
            boolean isSnap = target instanceof SnapTarget;
            candidate = enterTween;
            if (!isSnap && !(target instanceof ValueTarget)) {
                if (target instanceof SpringTarget) {
                    tweenSpec = shortEnterTween;
                } else if (target instanceof TweenTarget) {
                    tweenSpec = candidate;
                }
            } else {
                tweenSpec = candidate;
            }
        }
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // For example, a null previous with a SpringTarget picks shortEnterTween, so the animation
        // runs with duration 120.
        if (tweenSpec != null) {
            Object result = Animatable.animateTo(animatable, new Dp(value), tweenSpec, null, continuation, 12);
            // Passing the suspend marker up lets the calling coroutine suspend until the animation
            // resumes it, instead of carrying on before the value arrives.
            if (result == suspended) {
                return result;
            }
        } else {
            // no matching interaction: jump straight to the value
            Object result = animatable.snapTo(continuation, new Dp(value));
            if (result == suspended) {
                return result;
            }
        }
        return Unit2.INSTANCE;
    }
}
