/*
 * Wraps an InputType in Compose state compared by equals, so writing an equal value is not a
 * change.
 */
package app.input2;

import androidx.compose.runtime.SnapshotStateKt;

import app.state.ValueState;

public final class InputTypeState implements InputTypeHolder {
    public final ValueState state;

    public InputTypeState(int i) {
        this.state = SnapshotStateKt.mutableStateOf(new InputType(i), SnapshotStateKt.structuralEqualityPolicy());
    }
}
