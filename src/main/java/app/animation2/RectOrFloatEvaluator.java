/*
 * Interpolates between two values in one of two modes chosen by the constructor: four Rect edges
 * written into one shared Rect, or floats delegated to a FloatEvaluator with small results snapped
 * to zero.
 */
package app.animation2;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Rect;

public final class RectOrFloatEvaluator implements TypeEvaluator {
    public final Object payload;
    public final int kind;

    /**
     * The given Rect is overwritten and returned by every evaluate call, so a caller must copy it
     * before the next frame if it keeps the value.
     */
    public RectOrFloatEvaluator(Rect reusableRect) {
        this.kind = 0;
        this.payload = reusableRect;
    }

    public RectOrFloatEvaluator() {
        this.kind = 1;
        this.payload = new FloatEvaluator();
    }

    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        switch (this.kind) {
            case 0:
                Rect start = (Rect) startValue;
                Rect end = (Rect) endValue;
                // Each edge moves by its difference times t, truncated toward zero; left 0 to 10
                // at t 0.35 gives 3.5, stored as 3.
                int left = start.left + (int) (((float) (end.left - start.left)) * t);
                int top = start.top + (int) (((float) (end.top - start.top)) * t);
                int right = start.right + (int) (((float) (end.right - start.right)) * t);
                int bottom = start.bottom + (int) (((float) (end.bottom - start.bottom)) * t);
                Rect result = (Rect) this.payload;
                result.set(left, top, right, bottom);
                return result;
            default:
                Float startFloat = (Float) startValue;
                Float endFloat = (Float) endValue;
                float result2 = ((FloatEvaluator) this.payload).evaluate(t, startFloat, endFloat);
                // Any result under 0.1, including negatives, is returned as exactly 0.
                if (result2 < 0.1f) {
                    return 0f;
                }
                return result2;
        }
    }
}
