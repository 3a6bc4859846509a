/*
 * Maps an integer code to one float property of a View, so generic animation code can read and
 * write it through convertToFloat and setFloatValue. Code 0 is alpha, 1 and 2 are translation X
 * and Y, 3 and 4 are scale X and Y, 5 is rotation, 6 is rotation X, and any other code is rotation
 * Y.
 */
package app.animation;

import android.view.View;

import app.common.AppUtils;

public final class ViewProperty extends AppUtils {
    /**
     * Fixed per instance; an out-of-range code falls to rotation Y in both methods instead of
     * failing.
     */
    public final int propDirection;

    public ViewProperty(int type) {
        this.propDirection = type;
    }

    @Override
    public final float convertToFloat(Object target) {
        switch (this.propDirection) {
            case 0:
                return ((View) target).getAlpha();
            case 1:
                return ((View) target).getTranslationX();
            case 2:
                return ((View) target).getTranslationY();
            case 3:
                return ((View) target).getScaleX();
            case 4:
                return ((View) target).getScaleY();
            case 5:
                return ((View) target).getRotation();
            case 6:
                return ((View) target).getRotationX();
            default:
                return ((View) target).getRotationY();
        }
    }

    @Override
    public final void setFloatValue(Object target, float value) {
        // The case order must match convertToFloat, or an animation would read one property and
        // write another.
        switch (this.propDirection) {
            case 0:
                ((View) target).setAlpha(value);
                return;
            case 1:
                ((View) target).setTranslationX(value);
                return;
            case 2:
                ((View) target).setTranslationY(value);
                return;
            case 3:
                ((View) target).setScaleX(value);
                return;
            case 4:
                ((View) target).setScaleY(value);
                return;
            case 5:
                ((View) target).setRotation(value);
                return;
            case 6:
                ((View) target).setRotationX(value);
                return;
            default:
                ((View) target).setRotationY(value);
                return;
        }
    }
}
