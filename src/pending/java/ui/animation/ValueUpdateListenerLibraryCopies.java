package ui.animation;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import java.util.ArrayList;
import chips.ChipHolder;
import colors.ColorHelper;
import app.map2.ViewDelegate;
import fade.RevealFadeHolder;
import indicator.FadingIndicatorHolder;
import app.dispatch18.IndicatorHolder;
import interpolation.LerpHelper;
import palette.ColorPalette;
import progress.ProgressDrawable;
import app.animation2.ScrimController;
import sheet.BottomSheetHolder;
import thumbs.SliderThumb;

/**
 * Modes 1 to 5 and 7 to 10 of {@link ValueUpdateListener}: copies of AndroidX and Material
 * internals (the rounded-corner clip, DrawerLayout's scrim, the bottom sheet's and the progress
 * indicator's fractions, chips, the reveal fade, the slider's thumbs and the tab indicator). Nothing
 * in the program builds these modes (its only site, ElmeVioEventHandler, builds mode 0), so they
 * stay out of the build here, their lines unchanged.
 */
public final class ValueUpdateListenerLibraryCopies implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public ValueUpdateListenerLibraryCopies(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 1: {
                ClippableRoundedCornerLayout view = (ClippableRoundedCornerLayout)target;
                float[] animatedValue = (float[]) valueAnimator.getAnimatedValue();
                // Passes the view's current bounds together with the animated float array on every
                // frame.
                view.a(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), animatedValue);
                return;
            }
            case 2: {
                DrawerLayout view = (DrawerLayout)target;
                // The scrim alpha comes from ColorPalette.SCRIM_ALPHA and 0, interpolated by the
                // animation fraction, and is applied to a fixed base color. MultiAnimatorListener
                // mode 3 restores that same base color.
                int r = ColorHelper.withAlpha(-1728053248, LerpHelper.lerpInt(ColorPalette.SCRIM_ALPHA, (float)valueAnimator.getAnimatedFraction(), 0));
                view.setScrimColor(r);
                return;
            }
            case 3: {
                BottomSheetHolder bottomSheet = (BottomSheetHolder)target;
                // The fraction is read from the holder's own animator, not from the animator
                // passed in, so this mode only makes sense when attached to that animator.
                float animatedFraction = bottomSheet.animator.getAnimatedFraction();
                bottomSheet.progressState.fraction = bottomSheet.interpolator.getInterpolation(animatedFraction);
                return;
            }
            case 4: {
                ProgressDrawable progress = (ProgressDrawable)target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                float f = ((Float)animatedValue).floatValue();
                float value = progress.fraction;
                // Skips the redraw when the fraction hasn't changed.
                if (value != f) {
                    progress.fraction = f;
                    progress.invalidateSelf();
                }
                return;
            }
            case 5: {
                ScrimController scrim = (ScrimController)target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                float value = (Float)animatedValue;
                scrim.setValue(value);
                return;
            }
            case 7: {
                ViewDelegate vd = (ViewDelegate)target;
                ChipHolder holder = (ChipHolder)vd.target;
                // Icon and text cross-fade. A value of 0.3 gives the icon alpha 0.3 and the text
                // alpha 0.7.
                holder.iconView.setAlpha((Float) valueAnimator.getAnimatedValue());
                holder.chip.getTextView().setAlpha(1 - (Float) valueAnimator.getAnimatedValue()); // reverse animation
                return;
            }
            case 8: {
                RevealFadeHolder holder = (RevealFadeHolder)target;

                Object animatedValue = valueAnimator.getAnimatedValue();
                float f = ((Float)animatedValue).floatValue();
                // Overlay alpha is an int from 0 to 255. A value of 0.5 gives 127 after
                // truncation.
                holder.overlay.setAlpha((int)(f * 255.0f));
                holder.fadeProgress = f;
                return;
            }
            case 9: {
                com.google.android.material.slider.b_2 holder = (com.google.android.material.slider.b_2)target;

                Object animatedValue = valueAnimator.getAnimatedValue();
                float animationPosition = ((Float)animatedValue).floatValue();

                // Every thumb gets the same position. The eased fraction is recomputed from that
                // position through LerpHelper.lerpRange.
                for (SliderThumb thumb : (ArrayList<SliderThumb>) holder.J0) {
                    thumb.horizontalFraction = thumb.verticalFraction = animationPosition;
                    thumb.easedFraction = LerpHelper.lerpRange(0, 1, 0.19f, 1, animationPosition);
                    thumb.invalidateSelf();
                }
                // The holder is invalidated once, after all thumbs are updated.
                holder.postInvalidateOnAnimation();
                return;
            }
            case 10: {
                // The target must be a FadingIndicatorHolder, not just any IndicatorHolder.
                IndicatorHolder holder = (FadingIndicatorHolder)target;

                Object animatedValue = valueAnimator.getAnimatedValue();
                float f = ((Float)animatedValue).floatValue();

                holder.indicatorView.setAlpha(f);
                return;
            }
        }
    }
}
