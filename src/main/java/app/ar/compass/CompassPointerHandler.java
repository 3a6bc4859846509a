/*
 * Wraps a tap handler as the two-argument suspend function that pointer input runs. It holds a UI
 * state, a float and a one-argument callback, and passes them to detectTaps on the given pointer
 * scope.
 */
package app.ar.compass;

import androidx.compose.ui.input.pointer.PointerInputScope;

import com.dradenia.android.library.arView.domain.model.ArUiState;

public final class CompassPointerHandler implements kotlin.jvm.functions.Function2 {
    public final ArUiState uiState;
    public final float value;
    public final kotlin.jvm.functions.Function1 callback;

    public CompassPointerHandler(ArUiState uiState, float value, kotlin.jvm.functions.Function1 callback) {
        this.uiState = uiState;
        this.value = value;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2: pointerInput's suspend block on the PointerInputScope
    public final Object invoke(Object pointerScope, Object continuation) {
        // A new CompassGestureLambda (variant 0) is built on each call from the values captured at
        // construction, and whatever detectTaps returns for the suspension is returned unchanged.
        return MarkerCanvasCalls.detectTaps((PointerInputScope) pointerScope, new CompassGestureLambda(this.uiState, this.value, this.callback, 0), (kotlin.coroutines.Continuation) continuation);
    }
}
