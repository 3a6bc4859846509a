/*
 * Builds a new snapshot state holding one label for a coordinate value, chosen by kind. Kind 0
 * holds the value formatted as decimal text; the other kinds hold a hemisphere letter taken from
 * the value's sign. Each invoke creates a fresh MutableState with structural equality, so two
 * calls never share a state object.
 */
package app.compose4;

import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import app.context.FormatUtils;
import kotlin.jvm.functions.Function0;

public final class CompassLabelSupplier implements Function0 {
    public final int kind;
    public final double value;

    public CompassLabelSupplier(double value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        double value = this.value;
        switch(kind) {
            case 0: {
                String formatted = FormatUtils.formatDecimalEnglish(2, 3, value);
                return SnapshotStateKt.mutableStateOf(formatted, SnapshotStateKt.structuralEqualityPolicy());
            }
            case 1: {
                // Zero counts as non-negative, so 0.0 and even -0.0 yield N while -12.5 yields S;
                // kinds 1 and 2 give the same result.
                String result = (value >= 0.0 ? "N" : "S");
                return SnapshotStateKt.mutableStateOf(result, SnapshotStateKt.structuralEqualityPolicy());
            }
            case 2: {
                String result = (value >= 0.0 ? "N" : "S");
                return SnapshotStateKt.mutableStateOf(result, SnapshotStateKt.structuralEqualityPolicy());
            }
            default: {
                // Every kind other than 0, 1 and 2 reads the value as east or west, so 14.0 yields
                // E and -3.2 yields W.
                String result = (value >= 0.0 ? "E" : "W");
                return SnapshotStateKt.mutableStateOf(result, SnapshotStateKt.structuralEqualityPolicy());
            }
        }
    }
}
