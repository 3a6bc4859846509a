/*
 * Pointer input handler that runs tap detection with a coroutine built around a shared
 * MutableState. Variant 0 builds a TreeTaskCoroutine and any other variant builds a ScanCoroutine.
 * The result of TapGestures.detect is returned as is.
 */
package app.ui6;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.calendar.ScanCoroutine;
import app.coroutines.core.Continuation2;
import gestures.TapGestures;
import pointer.PointerIconSource;
import androidx.compose.runtime.MutableState;
import app.diskimage.TreeTaskCoroutine;

public final class PointerHandler implements PointerInputEventHandler {
    public final int variant;
    public final MutableState state;

    public PointerHandler(int i, MutableState mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(PointerIconSource pointerIconSource, Continuation2 continuation2) {
        int i = this.variant;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // A new coroutine object is created on each invocation, and all of them share the
                // same state.
                return TapGestures.detect(pointerIconSource, new TreeTaskCoroutine(mutableState, null, 3), continuation2);
            default:
                return TapGestures.detect(pointerIconSource, new ScanCoroutine(mutableState, null, 2), continuation2);
        }
    }
}
