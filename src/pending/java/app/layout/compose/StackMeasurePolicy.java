/*
 * Layout modifier node that measures its single child under constraints loosened by orientation
 * and the unbounded flag, clamps the child's size back into the incoming constraints, and lays out
 * at that clamped size with a placement lambda.
 */
package app.layout.compose;

import collections.EmptyMap;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.Modifier;
import node.LayoutModifierNode;
import kotlin.ranges.RangesKt;
import units.ConstraintsFactory;
import app.units2.ConstraintsUtils;

public final class StackMeasurePolicy extends Modifier.Node implements LayoutModifierNode {
    public Orientation orientation;
    public boolean unbounded;
    public Function2 callback;

    @Override
    public final MeasureResult measure(MeasureProvider receiver, Measurable measurable, long constraints) {
        // The child only keeps the incoming minimum along the orientation's axis.
        int mainAxisMin = this.orientation == Orientation.Vertical ? ConstraintsUtils.minWidth(constraints) : 0;
        int mainAxisMax = this.orientation == Orientation.Horizontal ? ConstraintsUtils.minHeight(constraints) : 0;
        int mainAxisSize;
        // Only when horizontal and unbounded does the child get Integer.MAX_VALUE as its width
        // limit; otherwise the incoming max width is kept.
        if (this.orientation == Orientation.Vertical || !this.unbounded) {
            mainAxisSize = ConstraintsUtils.maxWidth(constraints);
        } else {
            mainAxisSize = Integer.MAX_VALUE;
        }
        int maxCrossAxis;
        // Mirror rule: only vertical and unbounded lifts the height limit to Integer.MAX_VALUE.
        if (this.orientation == Orientation.Horizontal || !this.unbounded) {
            maxCrossAxis = ConstraintsUtils.maxHeight(constraints);
        } else {
            maxCrossAxis = Integer.MAX_VALUE;
        }
        Placeable p = measurable.measure(ConstraintsFactory.create(mainAxisMin, mainAxisSize, mainAxisMax, maxCrossAxis));
        // The node itself stays within the incoming constraints.
        int width = RangesKt.coerceIn(p.getWidth(), ConstraintsUtils.minWidth(constraints), ConstraintsUtils.maxWidth(constraints));
        int height = RangesKt.coerceIn(p.getHeight(), ConstraintsUtils.minHeight(constraints), ConstraintsUtils.maxHeight(constraints));
        // The clamped size and the child's placeable go to the placement lambda together, since
        // they can differ.
        ChildPlacementLambda childPlacementLambda = new ChildPlacementLambda(this, width, p, receiver, height, 0);
        return receiver.layout(width, height, EmptyMap.INSTANCE, childPlacementLambda);
    }
}
