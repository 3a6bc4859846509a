/*
 * A layout node that measures its child at a width taken from the selected item in itemsState and
 * places it at an offset from that item's start value. On the first measure the end and start
 * values are only recorded. Later measures create an Animatable for each, starting from the
 * recorded value, and launch an animation whenever a new target appears. Sizing uses the animated
 * end value, and placement uses the animated start value, negated in right-to-left layouts.
 */
package app.ui8;

import app.animation.Animatable;
import app.animation.AnimationSpec;
import app.animation.VectorConverters;
import app.ar.compass.ArMultiAction;
import app.compose.ModifierNode;
import app.convert.TwoWayConverter;
import coroutines.CoroutineLauncher;
import app.dispatch17.LayoutModifier;
import java.util.Map;
import kotlin.collections.MapsKt;
import app.state.ComposeState;
import app.state.FlowState;
import app.units2.ConstraintsUtils;
import app.units2.Dp;
import androidx.compose.ui.unit.LayoutDirection;
import java.util.List;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;

public final class AnimatedInsetsModifier extends ModifierNode implements LayoutModifier {

    public Animatable animatableFrom;
    public Animatable animatableTo;
    public AnimationSpec animationSpec;
    public ComposeState itemsState;
    public int selectedIndex;
    public boolean useAlternateEnd;
    public Dp endOffset;
    public Dp startOffset;

    @Override
    public final MeasureResult measure(MeasureProvider measureProvider, Measurable measurable, long constraints) {
        TwoWayConverter dpToVector = VectorConverters.dpToVector;
        List list = (List) ((FlowState) this.itemsState).getValue();
        Map emptyList = MapsKt.emptyMap();
        if (list.isEmpty()) {
            // An empty list yields a 0 by 0 result before selectedIndex is read. For a non-empty
            // list, selectedIndex must be in range or List.get throws.
            return measureProvider.createResult(0, 0, emptyList, new TrackChartController(19));
        }
        float f = this.useAlternateEnd ? ((BarItem) ((List) ((FlowState) this.itemsState).getValue()).get(this.selectedIndex)).alternateEndValue : ((BarItem) ((List) ((FlowState) this.itemsState).getValue()).get(this.selectedIndex)).endValue;
        Dp dp = this.endOffset;
        if (dp != null) {
            Animatable animatable = this.animatableTo;
            if (animatable == null) {
                // The animatable starts from the end value recorded on the first measure, so the
                // first change animates away from it.
                animatable = new Animatable(dp, dpToVector, null, 12);
                this.animatableTo = animatable;
            }
            // The comparison is against the animation's target, not its current value, so
            // re-measuring during a running animation does not relaunch it.
            if (!Dp.areEqual(f, ((Dp) ((FlowState) animatable.targetValueState).getValue()).value)) {
                // The launch does not block measure, which reads the animatable's current value
                // further down.
                CoroutineLauncher.launch(coroutineScope(), null, null, new AnimateDpAction(animatable, f, this, null, 0), 3);
            }
        } else {
            // On the first measure only the value is recorded, and no animation is created.
            this.endOffset = new Dp(f);
        }
        float f2 = ((BarItem) ((List) ((FlowState) this.itemsState).getValue()).get(this.selectedIndex)).startValue;
        Dp dp2 = this.startOffset;
        if (dp2 != null) {
            Animatable animatable2 = this.animatableFrom;
            if (animatable2 == null) {
                animatable2 = new Animatable(dp2, dpToVector, null, 12);
                this.animatableFrom = animatable2;
            }
            if (!Dp.areEqual(f2, ((Dp) ((FlowState) animatable2.targetValueState).getValue()).value)) {
                CoroutineLauncher.launch(coroutineScope(), null, null, new AnimateDpAction(animatable2, f2, this, null, 1), 3);
            }
        } else {
            this.startOffset = new Dp(f2);
        }
        LayoutDirection layoutDirection = measureProvider.getLayoutDirection();
        Animatable animatableStart = this.animatableFrom;
        // Until a start animatable exists, the raw start value from the list is used.
        if (animatableStart != null) {
            f2 = ((Dp) animatableStart.getValue()).value;
        }
        // The start offset is mirrored for right-to-left layouts
        float offsetX = layoutDirection == LayoutDirection.Ltr ? f2 : -f2;
        Animatable animatable3 = this.animatableTo;
        if (animatable3 != null) {
            f = ((Dp) animatable3.getValue()).value;
        }
        // Minimum and maximum width are both set to the end value in pixels, which fixes the
        // child's width. For example, 48 dp gives both bounds of dpToPxInt(48).
        Placeable placeable = runtime.MeasureCalls.measure(measurable, ConstraintsUtils.constrainWidth(constraints, measureProvider.dpToPxInt(f), measureProvider.dpToPxInt(f), 0, 0, 12));
        // The result takes the child's measured size, and offsetX is handed on still in dp.
        return measureProvider.createResult(placeable.getWidth(), placeable.getHeight(), emptyList, new ArMultiAction(placeable, measureProvider, offsetX, 5));
    }
}
