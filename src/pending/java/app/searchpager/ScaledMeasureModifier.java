package app.searchpager;

import app.action.PlaceableLambda;
import java.util.Map;
import kotlin.collections.MapsKt;
import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.Modifier;
import node.AlertOwner;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableIntState;
import app.units2.ConstraintsUtils;
import units.SpeechPhrase;

/**
 * A layout modifier node that measures its single child. When heightState holds a value, it fixes
 * the child's width to that value times scaleFactor, rounded. Otherwise, it passes the incoming
 * width limits through. Height limits always pass through unchanged, and the result takes the
 * child's measured size.
 */
public final class ScaledMeasureModifier extends Modifier.Node implements AlertOwner {
    public State heightState;
    public float scaleFactor;

    @Override
    public MeasureResult measure(MeasureProvider measureProvider, Measurable measurable2, long j) {
        // A non-null heightState must be a MutableIntState, or the cast below throws.
        State state = heightState;
        MutableIntState valueState;
        int scaled;
        // Integer.MAX_VALUE stands for "no fixed size"
        if (state != null && ((Number) (valueState = (MutableIntState) state).getValue()).intValue() != Integer.MAX_VALUE) {
            // Example: a value of 200 with scaleFactor 1.5 gives 300, so the minimum and maximum
            // width both become 300.
            scaled = Math.round(((Number) valueState.getValue()).floatValue() * this.scaleFactor);
        } else {
            scaled = Integer.MAX_VALUE;
        }
        int minWidth = scaled != Integer.MAX_VALUE ? scaled : ConstraintsUtils.minWidth(j);
        int minHeight = ConstraintsUtils.minHeight(j);
        // The constraints are built in the order min width, max width, min height, max height.
        Placeable placeable = runtime.MeasureCalls.measure(measurable2, SpeechPhrase.create(minWidth, scaled == Integer.MAX_VALUE ? ConstraintsUtils.maxWidth(j) : scaled, minHeight, ConstraintsUtils.maxHeight(j)));
        int width = placeable.getWidth();
        int height = placeable.getHeight();
        PlaceableLambda placement = new PlaceableLambda(placeable, 12);
        // The result takes the child's measured size, with no alignment lines; the lambda places
        // the child.
        return measureProvider.createResult(width, height, MapsKt.emptyMap(), placement);
    }
}
