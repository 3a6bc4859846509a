package app.ar.compass;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.dradenia.android.library.arView.domain.model.ArUiState;

public final class CompassPointerHandler implements PointerInputEventHandler {
    public final ArUiState uiState;
    public final float value;
    public final kotlin.jvm.functions.Function1 callback;

    public CompassPointerHandler(ArUiState uiState, float value, kotlin.jvm.functions.Function1 callback) {
        this.uiState = uiState;
        this.value = value;
        this.callback = callback;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(q4.a0_2 pointerScope, kotlin.coroutines.Continuation continuation) {
        // A new CompassGestureLambda (variant 0) is built on every call, from the stored uiState,
        // value and callback.
        return z1.t3_2.e(pointerScope, null, new CompassGestureLambda(this.uiState, this.value, this.callback, 0), continuation, 7);
    }
}
