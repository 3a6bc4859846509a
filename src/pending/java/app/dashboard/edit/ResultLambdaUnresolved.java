package app.dashboard.edit;

import app.map.state.MapStateUtils;
import app.compose5.SlideSpec;
import app.compose5.FadeSpec;
import app.compose5.SpecPair;
import app.compose5.TransitionTarget;
import app.dispatch17.RouteStats;
import app.ui8.GestureNode;
import app.util.bitset.BitSetResult;
import app.util.bitset.BitSetState;
import app.util.bitset.BitSetStore;
import app.chart2.ChartXValue;
import app.chart2.ChartYValue;

/**
 * Kinds 7, 14, 15, 20 and 28 of {@link ResultLambda}: no site in the program builds them, and the
 * classes they name (app.compose5 transition specs, c4 offsets with app.chart2 values,
 * app.util.bitset stores, app.dispatch17.RouteStats / app.ui8.GestureNode, app.map.state.MapStateUtils)
 * are declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class ResultLambdaUnresolved {
    public final int kind = 7;
    public final kotlin.jvm.functions.Function1 callback = null;

    public final Object invoke(Object p0) {
        Object returnValue = null;
        Object outcome;
        switch (this.kind) {
                case 7:
                    TransitionTarget transitionStatesWithTarget = (TransitionTarget) p0;
                    // The callback must return a non-null Boolean, or unboxing throws.
                    boolean transitionTargetStateOptimized = ((Boolean) this.callback.invoke(transitionStatesWithTarget)).booleanValue();
                    SlideSpec animationSpecForTransition = AppUtils.createSlideSpec(transitionTargetStateOptimized);
                    FadeSpec fadeSpecForTransition = AppUtils.createFadeSpec(transitionTargetStateOptimized);
                    return new SpecPair(animationSpecForTransition, fadeSpecForTransition);
                case 14:
                    c4.b_2 offset = (c4.b_2) p0;
                    Function1 predicate = this.callback;
                    // The packed offset is unpacked and wrapped as a chart X value, and the
                    // predicate's Boolean is returned as is. Kind 15 does the same for Y.
                    outcome = (Boolean) predicate.invoke(new ChartXValue(MapStateUtils.unpackOffset(offset.a)));
                    return outcome;
                case 15:
                    c4.b_2 offset2 = (c4.b_2) p0;
                    Function1 predicate2 = this.callback;
                    outcome = (Boolean) predicate2.invoke(new ChartYValue(MapStateUtils.unpackOffset(offset2.a)));
                    return outcome;
                case 20:
                    BitSetState state = (BitSetState) p0;
                    Function1 operation = this.callback;
                    BitSetResult result = (BitSetResult) operation.invoke(state);
                    // The merge into the shared bit set is done under the store lock so concurrent
                    // callers do not drop each other's bits. A null result throws here, before the
                    // store changes.
                    synchronized (BitSetStore.lock) {
                        BitSetStore.current = BitSetStore.current.union(result.toBitSet());
                    }
                    return result;
                case 28:
                    RouteStats routeStats = (RouteStats) p0;
                    if (routeStats instanceof GestureNode) {
                        // Returns the callback's answer for a gesture node. Any other node makes
                        // the message call and returns null.
                        returnValue = ((Boolean) this.callback.invoke(((GestureNode) routeStats).gestureValue)).booleanValue();
                    } else {
                        util.ThrowHelpers.illegalState("Node is not a GestureNode instance");
                        return null;
                    }
                    break;
        }
        return returnValue;
    }
}
