package debug;

import androidx.compose.runtime.MutableState;

/**
 * The AR screen's debug settings as one remembered holder: the premium flag and the preference-backed
 * states of the debug switches, in the order the screen reads them from its preferences.
 */
public final class DebugSettingsState {

    /** Debug tools are applied only when the basic item is unlocked. */
    public final boolean isPremium;

    /** Shows the debug HUD over the camera view (Boolean). */
    public final MutableState hudState;

    /** Shows the cardinal directions (Boolean). */
    public final MutableState cardinalState;

    /** Field-of-view override in degrees (Float). */
    public final MutableState fovOverrideState;

    /** Index of the chosen preview size (Integer). */
    public final MutableState previewSizeState;

    /** Fits the preview into the view instead of filling it (Boolean). */
    public final MutableState previewFitState;

    /** Uses the game-rotation sensor instead of the rotation vector (Boolean). */
    public final MutableState gameRotationState;

    /** Logs a trace of every frame (Boolean). */
    public final MutableState frameTraceState;

    public DebugSettingsState(boolean isPremium, MutableState hudState, MutableState cardinalState,
            MutableState fovOverrideState, MutableState previewSizeState, MutableState previewFitState,
            MutableState gameRotationState, MutableState frameTraceState) {
        this.isPremium = isPremium;
        this.hudState = hudState;
        this.cardinalState = cardinalState;
        this.fovOverrideState = fovOverrideState;
        this.previewSizeState = previewSizeState;
        this.previewFitState = previewFitState;
        this.gameRotationState = gameRotationState;
        this.frameTraceState = frameTraceState;
    }
}
