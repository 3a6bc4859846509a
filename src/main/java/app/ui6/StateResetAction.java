/*
 * Callback that clears a boolean MutableState and writes one entry of a snapshot list at a fixed
 * index. Variant 0 marks that entry true, and any other variant marks it false.
 */
package app.ui6;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import app.values.Unit2;

public final class StateResetAction implements Function0 {
    public final int variant;
    public final MutableState state;
    public final SnapshotStateList values;
    public final int index;

    public StateResetAction(MutableState mutableState, SnapshotStateList snapshotStateList, int i, int i2) {
        this.variant = i2;
        this.state = mutableState;
        this.values = snapshotStateList;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit2 unit2 = Unit2.INSTANCE;
        int index = this.index;
        SnapshotStateList snapshotStateList = this.values;
        MutableState mutableState = this.state;
        switch (variant) {
            case 0:
                // In both branches the flag is cleared before the list entry is written.
                mutableState.setValue(Boolean.FALSE);
                // The index must be inside the list's bounds, or set throws
                // IndexOutOfBoundsException.
                snapshotStateList.set(index, Boolean.TRUE);
                break;
            default:
                Boolean bool = Boolean.FALSE;
                mutableState.setValue(bool);
                snapshotStateList.set(index, bool);
                break;
        }
        return unit2;
    }
}
