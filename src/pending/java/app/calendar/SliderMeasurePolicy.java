/*
 * Layout modifier node that measures its single child, reports the child's size and the
 * constraints to measureFunction, and stores the returned entry and value in the SliderState. In
 * lookahead passes the report happens once; hasPendingMeasure then blocks later lookahead reports
 * until the node detaches. Every result takes the child's own width and height and places the
 * child through AddMapsBackAction.
 */
package app.calendar;

import java.util.Map;
import kotlin.collections.MapsKt;
import app.gestures.FlowValue;
import app.gestures.SliderEntry;
import app.gestures.SliderState;
import androidx.compose.ui.Modifier;
import app.quickadd.AddMapsBackAction;
import app.units.Constraints;
import app.units.IntSize;
import app.values.Pair2;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import layout.node.MeasurePolicy;

public final class SliderMeasurePolicy extends Modifier.Node implements MeasurePolicy {
    public SliderState state;
    public Function2 measureFunction;
    public FlowValue measurer;
    public boolean hasPendingMeasure;

    @Override
    public final void onDetach() {
        // Clearing the flag lets the first lookahead pass after the node reattaches report again.
        hasPendingMeasure = false;
    }

    @Override
    public final MeasureResult measure(MeasureProvider lookaheadScope, Measurable measurable, long constraints) {
        Placeable placeable = measurable.measureChild(constraints);
        // For example, the first lookahead pass reports and sets the flag, a later lookahead pass
        // skips, and every non-lookahead pass still reports.
        if (!lookaheadScope.isLookahead() || !hasPendingMeasure) {
            int width = placeable.getWidth();
            // pack width into the high and height into the low 32 bits
            long size = placeable.getHeight() & 0xffffffffL | (long) width << 32;
            // The packed size, such as width 200 and height 40 giving (200 << 32) | 40, is the
            // IntSize layout. Masking the height to 32 bits keeps its sign from spilling into the
            // width half.
            Pair2 pair = (Pair2) measureFunction.invoke(new IntSize(size), new Constraints(constraints));
            // The result must be a Pair2 whose first item is a SliderEntry, or the cast throws.
            state.update((SliderEntry) pair.getFirst(), pair.getSecond());
        }
        hasPendingMeasure = lookaheadScope.isLookahead() || hasPendingMeasure;
        int width = placeable.getWidth();
        int height = placeable.getHeight();
        AddMapsBackAction placement = new AddMapsBackAction(26, lookaheadScope, this, placeable);
        return lookaheadScope.createResult(width, height, MapsKt.emptyMap(), placement);
    }
}
