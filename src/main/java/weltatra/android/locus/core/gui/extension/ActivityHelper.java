package weltatra.android.locus.core.gui.extension;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Helpers for screens of the application.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Short horizontal shake, used to mark a field with wrong or missing value.
     *
     * @return new animation to start on the view
     */
    public static Animation shakeAnimation() {
        TranslateAnimation anim = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        anim.setInterpolator(new CycleInterpolator(5.0f));
        anim.setDuration(500L);
        return anim;
    }
}
