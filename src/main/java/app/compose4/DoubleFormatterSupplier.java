/*
 * Creates initial snapshot state from a Triple. Kind 0 formats the Triple's second element as
 * decimal text inside a MutableState. Any other kind stores the first element's integer value in a
 * MutableIntState.
 */
package app.compose4;

import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import app.context.FormatUtils;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;

public final class DoubleFormatterSupplier implements Function0 {
    public final int kind;
    public final Triple triple;

    public DoubleFormatterSupplier(Triple triple, int kind) {
        this.kind = kind;
        this.triple = triple;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        Triple triple = this.triple;
        switch(kind) {
            case 0: {
                // The second element must be a Number; any other type fails with
                // ClassCastException.
                Number number2 = (Number)triple.getSecond();
                double doubleValue = number2.doubleValue();
                String formatted = FormatUtils.formatDecimalEnglish(2, 3, doubleValue);
                return SnapshotStateKt.mutableStateOf(formatted, SnapshotStateKt.structuralEqualityPolicy());
            }
            default: {
                Number number = (Number)triple.getFirst();
                // intValue truncates toward zero for a floating element, so 3.9 becomes 3 and -3.9
                // becomes -3.
                int doubleValue2 = number.intValue();
                return SnapshotIntStateKt.mutableIntStateOf(doubleValue2);
            }
        }
    }
}
