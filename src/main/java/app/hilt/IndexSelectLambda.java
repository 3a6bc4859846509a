/*
 * Selection callback that stores in selectedIndex the position of the chosen Reason within the
 * list held by selectedState; both classId branches do the same thing.
 */
package app.hilt;

import app.drarino.request.Reason;
import app.ui.content.CallbackMutableState;
import app.values.Unit2;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IndexSelectLambda implements Function1 {
    public final int classId;
    public final CallbackMutableState selectedIndex;
    public final MutableState selectedState;

    public IndexSelectLambda(MutableState mutableState, CallbackMutableState callbackMutableState, int i) {
        this.classId = i;
        this.selectedState = mutableState;
        this.selectedIndex = callbackMutableState;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                Reason reason = (Reason) obj;
                // indexOf matches by equals and returns the first match, so duplicates resolve to
                // the earliest position, and a Reason missing from the list stores -1.
                this.selectedIndex.setValue(((List) this.selectedState.getValue()).indexOf(reason));
                return Unit2.INSTANCE;
            default:
                Reason reason2 = (Reason) obj;
                this.selectedIndex.setValue(((List) this.selectedState.getValue()).indexOf(reason2));
                return Unit2.INSTANCE;
        }
    }
}
