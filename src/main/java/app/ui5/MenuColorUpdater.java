/*
 * Animates a floating action menu's background by applying each animated value as the alpha of a
 * fixed RGB color.
 */
package app.ui5;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu;

public final class MenuColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Red, green and blue stay fixed for the listener's life; only alpha changes from frame to
     * frame.
     */
    public final int blue;
    public final int green;
    public final FloatingActionMenu menu;
    public final int red;
    public final int mode;

    /**
     * The mode argument comes last, after the three color channels.
     */
    public MenuColorUpdater(FloatingActionMenu floatingActionMenu, int i, int i2, int i3, int i4) {
        this.mode = i4;
        this.menu = floatingActionMenu;
        this.red = i;
        this.green = i2;
        this.blue = i3;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                int red = this.red;
                int green = this.green;
                int blue = this.blue;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                // The animated value must be a non-null Integer, so the animator has to produce
                // ints, as ValueAnimator.ofInt does; float values would fail the cast.
                animatedValue.getClass();
                // Color.argb takes alpha first: an animated 128 with 255, 0, 0 gives a
                // half-transparent red.
                this.menu.setBackgroundColor(Color.argb(((Integer) animatedValue).intValue(), red, green, blue));
                return;
            // Any other mode computes the color exactly as mode 0 does.
            default:
                int i4 = this.red;
                int i5 = this.green;
                int i6 = this.blue;
                valueAnimator.getClass();
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                animatedValue2.getClass();
                this.menu.setBackgroundColor(Color.argb(((Integer) animatedValue2).intValue(), i4, i5, i6));
                return;
        }
    }
}
