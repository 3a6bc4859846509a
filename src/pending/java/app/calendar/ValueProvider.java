/*
 * Reads values from a SyncContext as a Function0, with kind choosing what is read. Kinds 0 and 1
 * return the stored value when valueState holds one; otherwise they derive a value from the float
 * progress and the target. Kind 0 asks resolveValue, while kind 1 searches the anchors for the
 * closest one on the side that progress lies from the target. Kind 2 returns the anchors, and any
 * other kind pairs the anchors with the value of itemState.
 */
package app.calendar;

import app.draggable.SyncContext;
import app.runtime.FloatState;
import app.runtime.FlowState;
import androidx.compose.runtime.MutableState;
import app.runtime.ObjectState;
import app.values.Pair2;
import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
    public final int kind;
    public final SyncContext state;

    /**
     * The direction parameter is stored as kind and only selects the branch in invoke.
     */
    public ValueProvider(SyncContext sliderState, int direction) {
        this.kind = direction;
        this.state = sliderState;
    }

    @Override
    public final Object invoke() {
        int resolved = this.kind;
        SyncContext state = this.state;
        switch (resolved) {
            case 0:
                {
                    Object value = ((ObjectState) (MutableState) state.valueState).getValue();
                    // A null stored value means a value is derived; when progress is NaN, the
                    // target's value is returned as is.
                    if (value == null) {
                        float progress = ((FloatState) state.progress).getFloatValue();
                        boolean naN = Float.isNaN(progress);
                        MutableState target = (MutableState) state.targetState;
                        if (!naN) {
                            // resolveValue receives the progress, 0 as its second argument and the
                            // current target.
                            value = state.resolveValue(progress, 0.0F, ((ObjectState) target).getValue());
                        } else {
                            value = ((ObjectState) target).getValue();
                        }
                    }
                    return value;
                }
            case 1:
                {
                    Object value = ((ObjectState) (MutableState) state.valueState).getValue();
                    if (value == null) {
                        float progress = ((FloatState) state.progress).getFloatValue();
                        boolean naN = Float.isNaN(progress);
                        MutableState target = (MutableState) state.targetState;
                        if (!naN) {
                            Object current = ((ObjectState) target).getValue();
                            DragController anchors = state.getAnchors();
                            float position = anchors.positionOf(current);
                            // look for the nearest anchor in the direction of the current progress
                            if (position != progress && !Float.isNaN(position)) {
                                // For example, a target anchored at 100 with progress 140 searches
                                // with true, and the same target with progress 60 searches with
                                // false.
                                if (position < progress) {
                                    value = anchors.closestAnchorInDirection(progress, true);
                                    // A null search result falls through to the current target.
                                    if (value != null) {
                                        return value;
                                    }
                                } else {
                                    value = anchors.closestAnchorInDirection(progress, false);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            }
                            // Reached when progress sits exactly on the target's anchor, when the
                            // target has no anchor position (NaN), or when the search finds
                            // nothing.
                            value = current;
                        } else {
                            value = ((ObjectState) target).getValue();
                        }
                    }
                    return value;
                }
            case 2:
                return state.getAnchors();
            default:
                {
                    // Kind 3 and every other kind reach here, and a new pair is built on each
                    // call.
                    DragController anchors = state.getAnchors();
                    Object value = ((FlowState) state.itemState).getValue();
                    return new Pair2(anchors, value);
                }
        }
    }
}
