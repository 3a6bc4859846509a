/*
 * Function1 that acts as a guarded setter of a Boolean MutableState. Kind 0 receives a text layout
 * result and copies its e() value into the state only while flag1 is false and the state is still
 * false. Other kinds receive a Boolean and store it only when flag1 is true.
 */
package app.geocache3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogVisibilityCallback implements Function1 {
    public final int kind;
    public final boolean flag1;
    public final MutableState maxLines;

    public LogVisibilityCallback(boolean flag1, MutableState maxLines, int kind) {
        this.kind = kind;
        this.flag1 = flag1;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object value) {
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.maxLines;
        boolean flag = this.flag1;
        switch (which) {
            case 0:
                g5.u0 textLayoutResult = (g5.u0) value;
                textLayoutResult.getClass();
                // Once the state holds true, later layouts in kind 0 no longer change it.
                if (!flag && !((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(textLayoutResult.e());
                }
                return unit;
            default:
                Boolean newValue = (Boolean) value;
                // A null Boolean throws here, before the state is touched.
                newValue.getClass();
                if (flag) {
                    mutableState.setValue(newValue);
                }
                return unit;
        }
    }
}
