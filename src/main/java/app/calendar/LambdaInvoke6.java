/*
 * Zero-argument reader over one Compose State; the label decides how the current value is read. It
 * can be a positive-number test, a list size, a ResourceSuccess type test, a non-null Boolean, or
 * an Offset. Each call reads state.getValue(), so any snapshot observer running it records that
 * read.
 */
package app.calendar;

import app.resource.ResourceSuccess;
import androidx.compose.runtime.State;
import java.util.List;

public final class LambdaInvoke6 implements kotlin.jvm.functions.Function0 {

    public final int label;
    public final State state;

    public LambdaInvoke6(int label, State state) {
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                // The test is strictly greater than zero, so 0.0f and negative values give false.
                // Labels 0 and 1 behave the same.
                return ((Number) this.state.getValue()).floatValue() > 0.0F;
            case 1:
                return ((Number) this.state.getValue()).floatValue() > 0.0F;
            case 2:
                // The value must be a List; any other type throws ClassCastException.
                return ((List) this.state.getValue()).size();
            case 3:
                // Any state value that is not a ResourceSuccess, including null, gives false.
                return this.state.getValue() instanceof ResourceSuccess;
            case 4: {
                Boolean value = (Boolean) this.state.getValue();
                // A null value throws NullPointerException here instead of being returned.
                value.getClass();
                return value;
            }
            case 5: {
                androidx.compose.ui.geometry.Offset offset = (androidx.compose.ui.geometry.Offset) this.state.getValue();
                long packed = app.geometry2.OffsetBoxes.packed(offset);
                return offset;
            }
            default: {
                androidx.compose.animation.core.TwoWayConverter converter = androidx.compose.foundation.text.selection.SelectionMagnifierKt.getUnspecifiedSafeOffsetVectorConverter();
                androidx.compose.ui.geometry.Offset offset = (androidx.compose.ui.geometry.Offset) this.state.getValue();
                long packed = app.geometry2.OffsetBoxes.packed(offset);
                return offset;
            }
        }
    }
}
