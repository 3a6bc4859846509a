/*
 * Builds a one-second shake: a 10-pixel sideways translation that the cycle interpolator swings
 * back and forth seven times.
 */
package weltatra.android.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class Anim {

	public static Animation getShake() {
		Animation a = new TranslateAnimation(0f, 10f, 0f, 0f);
		a.setDuration(1000);
		a.setInterpolator(new CycleInterpolator(7));
		return a;
	}
}
