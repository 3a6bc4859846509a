/*
 * Coroutine bodies that update a Compose MutableState from a boolean flag, with variant choosing
 * the update. create copies the flag, state and variant into a new instance for a continuation,
 * and invoke builds such a copy and runs its invokeSuspend at once with Unit2, returning Unit2
 * without suspending. Variant 0 stores the flag, variant 1 sets the state to false when the flag
 * is set, and variant 2 switches a Dp value between 394 and 490.
 */
package app.dataimport;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.units2.Dp;
import app.values.Unit2;

import coroutine.CoroutineScope;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;

public final class ScaleAnimationCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {

    public final int variant;

    public final boolean enabled;

    public final MutableState state;

    public ScaleAnimationCoroutine(MutableState mutablestate, boolean z, Continuation continuation) {
        super(2, continuation);
        this.variant = 0;
        this.enabled = z;
        this.state = mutablestate;
    }

    public ScaleAnimationCoroutine(boolean z, MutableState mutablestate, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.enabled = z;
        this.state = mutablestate;
    }

    /**
     * Each variant maps back to a constructor that keeps the same variant, so a created copy runs
     * the same branch as this instance.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int variant = this.variant;
        MutableState state = this.state;
        boolean tracer = this.enabled;
        switch (variant) {
            case 0:
                return new ScaleAnimationCoroutine(state, tracer, continuation);
            case 1:
                return new ScaleAnimationCoroutine(tracer, state, continuation, 1);
            default:
                return new ScaleAnimationCoroutine(tracer, state, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        CoroutineScope coroutinescope = (CoroutineScope) p0;
        Continuation continuation = (Continuation) p1;
        switch (variant) {
            case 0: {
                ScaleAnimationCoroutine scaleanimationcoroutine = (ScaleAnimationCoroutine) create(coroutinescope, continuation);
                scaleanimationcoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ScaleAnimationCoroutine scaleanimationcoroutine = (ScaleAnimationCoroutine) create(coroutinescope, continuation);
                scaleanimationcoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ScaleAnimationCoroutine scaleanimationcoroutine = (ScaleAnimationCoroutine) create(coroutinescope, continuation);
                scaleanimationcoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        boolean tracer = this.enabled;
        MutableState state = this.state;
        switch (variant) {
            case 0:
                // Each branch first hands the resume value to AppUtils.throwIfError before
                // touching the state.
                AppUtils.throwIfError(p0);
                state.setValue(tracer);
                return unit;
            case 1:
                AppUtils.throwIfError(p0);
                // With the flag false the state is left as it is, so this variant can only ever
                // write false.
                if (!tracer) {
                } else {
                    state.setValue(false);
                }
                return unit;
            default: {
                AppUtils.throwIfError(p0);
                // With the flag set, 394 becomes 490; with it clear, 490 becomes 394; any other
                // combination, such as the flag set and a value of 490, leaves the state
                // unchanged.
                if (tracer && Dp.areEqual(((Dp) state.getValue()).value, 394.0f)) {
                    state.setValue(new Dp(490.0f));
                } else if (tracer || !Dp.areEqual(((Dp) state.getValue()).value, 490.0f)) {
                } else {
                    state.setValue(new Dp(394.0f));
                }
                return unit;
            }
        }
    }

}
