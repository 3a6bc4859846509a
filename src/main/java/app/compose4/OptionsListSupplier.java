/*
 * Builds a fresh SnapshotStateList holding the text parts of a coordinate. The sign is removed
 * with Math.abs before CoordinateInputKt.formatCoordinate turns the value into strings. Kind 0
 * passes false as the third argument, and every other kind passes true.
 */
package app.compose4;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.coordinate.CoordinateFormat2;
import kotlin.collections.ArraysKt;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function0;

public final class OptionsListSupplier implements Function0 {
    public final int kind;
    public final CoordinateFormat2 format;
    public final double value;

    public OptionsListSupplier(double value, int kind, CoordinateFormat2 format) {
        this.kind = kind;
        this.format = format;
        this.value = value;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        double value = this.value;
        CoordinateFormat2 format = this.format;
        switch(kind) {
            case 0:
                // With the sign removed, -48.5 and 48.5 produce the same list.
                double absValue = Math.abs(value);
                String[] result = CoordinateInputKt.formatCoordinate(format, absValue, false);
                // The array is copied before wrapping, so the list view shares no storage with the
                // array that formatCoordinate returned.
                Object[] copied = Arrays.copyOf(result, result.length);
                SnapshotStateList stateList = new SnapshotStateList();
                List list = ArraysKt.asList(copied);
                // Elements enter the state list in array order, so an empty array gives an empty
                // list.
                stateList.addAll(list);
                return stateList;
            default:
                absValue = Math.abs(value);
                result = CoordinateInputKt.formatCoordinate(format, absValue, true);
                copied = Arrays.copyOf(result, result.length);
                stateList = new SnapshotStateList();
                list = ArraysKt.asList(copied);
                stateList.addAll(list);
                return stateList;
        }
    }
}
