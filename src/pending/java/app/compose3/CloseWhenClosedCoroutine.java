/*
 * Coroutine body that checks a sheet's state once and runs a callback if the sheet is Closed. Kind
 * 0 calls the callback directly and kind 1 tolerates a null callback; both finish in one step
 * without suspending and return Unit2.INSTANCE. create and invoke follow the two-argument
 * coroutine lambda shape: invoke builds a fresh instance for the given continuation and runs its
 * body at once.
 */
package app.compose3;

import app.ui8.ChartAnimationState;
import app.ui8.ChartMode;

import kotlin.coroutines.Continuation;

import coroutines.TaskScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import results.Results;

import app.coroutines3.ArityContinuation;

import app.values.Unit2;

public final class CloseWhenClosedCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {
    public final int kind;
    public final ChartAnimationState $sheetState;
    public final Function0 $onClosed;

    public CloseWhenClosedCoroutine(ChartAnimationState sheetState, Function0 onClosed, Continuation continuation, int kind) {
        // Arity 2 matches the scope and the continuation that invoke receives.
        super(2, continuation);
        this.kind = kind;
        this.$sheetState = sheetState;
        this.$onClosed = onClosed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both branches copy the sheet state and callback into a new instance bound to the given
        // continuation and keep the same kind; the first argument is not kept.
        switch (this.kind) {
            case 0:
                return new CloseWhenClosedCoroutine(this.$sheetState, this.$onClosed, continuation, 0);
            default:
                return new CloseWhenClosedCoroutine(this.$sheetState, this.$onClosed, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 status = Unit2.INSTANCE;
        TaskScope scope = (TaskScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                ((CloseWhenClosedCoroutine) create(scope, continuation)).invokeSuspend(status);
                return status;
            default:
                ((CloseWhenClosedCoroutine) create(scope, continuation)).invokeSuspend(status);
                return status;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                Unit2 status = Unit2.INSTANCE;
                Results.throwOnFailure(obj);
                // Reads currentValue() only once, when the body runs, so a sheet that closes later
                // does not trigger the callback.
                if (this.$sheetState.currentValue() == ChartMode.Closed) {
                    this.$onClosed.invoke();
                }
                return status;
            default:
                return invokeSuspendOptional(obj);
        }
    }

    // Same as the first variant, but the callback may be absent.
    private final Object invokeSuspendOptional(Object obj) {
        Unit2 status = Unit2.INSTANCE;
        // The resume value goes to Results.throwOnFailure before the state is read.
        Results.throwOnFailure(obj);
        if (this.$sheetState.currentValue() == ChartMode.Closed) {
            Function0 onClosed = this.$onClosed;
            if (onClosed != null) {
                onClosed.invoke();
            }
        }
        return status;
    }
}
