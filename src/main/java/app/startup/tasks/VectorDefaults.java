package app.startup.tasks;

import androidx.compose.animation.core.AnimationVector2D;

/**
 * The vector an unspecified Offset converts to in the selection magnifier's offset converter
 * (app.device2.ActionHandler case 10): both components NaN, so it is never equal to a real point.
 */
public final class VectorDefaults {

    public static final AnimationVector2D UNSPECIFIED = new AnimationVector2D(Float.NaN, Float.NaN);

    private VectorDefaults() {
    }
}
