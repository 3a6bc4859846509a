/*
 * Two-argument suspend lambda over a FlowCollector, with a variant number kept in switching_field.
 * create copies the collector and variant into a new instance for each run, invoke builds that
 * copy from the scope and continuation and runs it once, and invokeSuspend passes its input to
 * AppUtils.throwIfError before returning Unit2.INSTANCE. Every variant takes the same steps, and
 * ScrollTriggerEffect launches variant 0.
 */
package app.glance;

import app.coroutines.core.Continuation;
import app.coroutines3.ArityContinuation;
import app.flow.collect.FlowCollector;
import app.locus.util3.AppUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScrollToItemCoroutine extends ArityContinuation implements Function2 {
    /**
     * Selects the branch in create, invoke and invokeSuspend; create maps any value other than 0,
     * 1 or 2 onto 3.
     */
    public final int switching_field;
    /**
     * Carried unchanged into every copy made by create; none of the branches here read it.
     */
    public final FlowCollector collector;

    public ScrollToItemCoroutine(FlowCollector flowCollector, Continuation completion, int variant) {
        super(2, completion);
        this.switching_field = variant;
        this.collector = flowCollector;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored, so only the collector and variant reach the copy; a
        // variant of 7 comes out as 3.
        final FlowCollector collector = this.collector;
        switch (this.switching_field) {
            case 0 -> { return new ScrollToItemCoroutine(collector, completion, 0); }
            case 1 -> { return new ScrollToItemCoroutine(collector, completion, 1); }
            case 2 -> { return new ScrollToItemCoroutine(collector, completion, 2); }
            default -> { return new ScrollToItemCoroutine(collector, completion, 3); }
        }
    }

    @Override
    public final Object invoke(Object scope, final Object p1) {
        // The casts run before any branch, so a scope that is not a CoroutineScope or a p1 that is
        // not a Continuation throws ClassCastException. Every branch returns unit regardless of
        // what invokeSuspend returned.
        final int switching_field = this.switching_field;
        final Unit2 unit = Unit2.INSTANCE;
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        final Continuation continuation = (Continuation) p1;
        switch (switching_field) {
            case 0 -> {
                ((ScrollToItemCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 1 -> {
                ((ScrollToItemCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 2 -> {
                ((ScrollToItemCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            }
            default -> {
                ((ScrollToItemCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Each variant passes the resumed value to AppUtils.throwIfError; when that returns
        // normally, the result is Unit2.INSTANCE.
        switch (this.switching_field) {
            case 0 -> {
                AppUtils.throwIfError(obj);
                return Unit2.INSTANCE;
            }
            case 1 -> {
                AppUtils.throwIfError(obj);
                return Unit2.INSTANCE;
            }
            case 2 -> {
                AppUtils.throwIfError(obj);
                return Unit2.INSTANCE;
            }
            default -> {
                AppUtils.throwIfError(obj);
                return Unit2.INSTANCE;
            }
        }
    }
}
