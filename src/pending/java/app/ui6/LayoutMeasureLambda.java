/*
 * Two placement callbacks share one class, chosen by kind. Kind 0 combines a MutableState Integer,
 * the larger of gap and thirdGap, the optional offset and extra, clamps the a_2.O result at 0, and
 * passes s0_2.x a value built from the offsets and that shift. Any other kind places up to three
 * Placeables in a row.
 */
package app.ui6;

import d4.s0_2;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable;
import kotlin.jvm.functions.Function1;
import app.util14.a_2;

public final class LayoutMeasureLambda implements Function1 {
    public final Object first;
    public final int kind;
    public final int startOffset;
    public final int endOffset;
    public final Object second;
    public final int gap;
    public final Object third;
    public final int thirdGap;

    public LayoutMeasureLambda(Object first, int startOffset, int endOffset, Object second, int gap, Object third, int thirdGap, int kind) {
        this.kind = kind;
        this.first = first;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.second = second;
        this.gap = gap;
        this.third = third;
        this.thirdGap = thirdGap;
    }

    @Override
    public final Object invoke(final Object o) {
        int shift;
        switch (this.kind) {
            case 0 -> {
                final Integer extra = (Integer)this.first;
                final Float offset = (Float)this.second;
                final State mutableState = (MutableState)this.third;
                final s0_2 layerScope = (s0_2)o;
                layerScope.getClass();
                // The value is cast to Integer; a null state value, like a null extra, makes the
                // shift 0.
                final Number stateValue = (Integer)mutableState.getValue();
                Integer clamped;
                if (extra != null && stateValue != null) {
                    final int intValue = stateValue.intValue();
                    final int extraValue = extra;
                    final Float offsetValue = offset;
                    // Example: thirdGap 10, gap 4, state 20, startOffset 30, offset null and extra
                    // 5 give 10 + 20 - 30 + 0 + 5 = 5 as the argument to a_2.O.
                    final int roundFloatToInt = a_2.O(Math.max(this.thirdGap, this.gap) + intValue - this.startOffset + ((offsetValue != null) ? offsetValue : 0.0f) + extraValue);
                    if (roundFloatToInt < 0) {
                        shift = 0;
                    }
                    else {
                        shift = roundFloatToInt;
                    }
                    clamped = shift;
                }
                else {
                    clamped = null;
                }
                if (clamped != null) {
                    shift = clamped;
                }
                else {
                    shift = 0;
                }
                final Float offsetValue2 = offset;
                // Continuing the example with endOffset 12, if a_2.O returned 5: 30 - 12 - 0 - 4 +
                // 5 = 19.
                layerScope.x(this.startOffset - this.endOffset - ((offsetValue2 != null) ? offsetValue2 : 0.0f) - this.gap + shift);
            }
            // Covers every kind but 0; arrow cases do not fall through, so kind 0 never runs this
            // block.
            default -> {
                final Placeable placeable = (Placeable)this.first;
                final Placeable placeable2 = (Placeable)this.second;
                final Placeable placeable3 = (Placeable)this.third;
                final Placeable.PlacementScope placementScope = (Placeable.PlacementScope)o;
                if (placeable != null) {
                    // Example: endOffset 48 and startOffset 21 give 13.5, which Math.round lifts
                    // to 14.
                    placementScope.placeRelative(placeable, 0, Math.round((this.endOffset - this.startOffset) / 2.0f * 1.0f), 0f);
                }
                // Placed unconditionally at x = gap, y = 0; its width then positions the third
                // placeable.
                placementScope.placeRelative(placeable2, this.gap, 0, 0f);
                if (placeable3 != null) {
                    // Example: gap 8 and a second width of 100 put the third placeable at x = 108.
                    placementScope.placeRelative(placeable3, this.gap + placeable2.getWidth(), Math.round((this.endOffset - this.thirdGap) / 2.0f * 1.0f), 0f);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
