/*
 * A one-argument function over a touch handler. In mode 0 it creates a DisposeAction for the
 * handler. In any other mode it applies a Float drag delta to the handler's scroll value and
 * returns the part of the delta the scroll value actually took.
 */
package app.map.state;

import kotlin.jvm.functions.Function1;
import permission.DisposeAction;
import runtime.FloatState;

public final class FloatStateHandler implements Function1 {
    public final int mode;
    public final TouchHandler state;

    public FloatStateHandler(TouchHandler touchHandler, int n) {
        this.mode = n;
        this.state = touchHandler;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                return new DisposeAction(this.state, 18);
            }
            default: {
                // Example: scroll is at 90, the delta is 20, and setScrollValue leaves 100. Then
                // consumed is 10, overscroll gets -10, and 10 is returned. When the value is not
                // clamped, the full delta comes back.
                float dragDistance = (Float) object;
                FloatState scrollState = this.state.scrollValue;
                float previous = scrollState.floatValue();
                this.state.setScrollValue(scrollState.floatValue() + dragDistance);
                float consumed = scrollState.floatValue() - previous;
                // when the value was clamped, hand the unconsumed part on and report only what was used
                if (previous + dragDistance != scrollState.floatValue()) {
                    this.state.overscroll.applyDelta(consumed - dragDistance);
                    dragDistance = consumed;
                }
                return dragDistance;
            }
        }
    }
}
