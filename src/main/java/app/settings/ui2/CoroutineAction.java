/*
 * A coroutine block that asks a FocusRequester for focus, built as a SuspendLambda of arity two so
 * it can be given to a coroutine builder taking (CoroutineScope, Continuation). create copies the
 * instance for a new continuation, keeping target and kind; invoke builds that copy and at once
 * runs its invokeSuspend with Unit; invokeSuspend rethrows a failed result and then calls
 * requestFocus. No branch of invokeSuspend suspends, so invoke returns Unit straight away rather
 * than a suspension marker. All eight kind values run the same code.
 */
package app.settings.ui2;

/**
 * All eight kinds behave the same way. Each one passes the input to sg0.a2_2.P and then calls
 * target.requestFocus().
 */
public final class CoroutineAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Selects a branch in each method; create turns any value outside 0 to 6 into 7, which runs
     * the same code.
     */
    public final int kind;
    /**
     * The requester focused by every kind; it is passed unchanged to each copy that create makes.
     */
    public final androidx.compose.ui.focus.FocusRequester target;

    public CoroutineAction(androidx.compose.ui.focus.FocusRequester target, kotlin.coroutines.Continuation completion, int kind) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, completion);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        // The obj argument (the scope) is not stored; only completion differs between the copy and
        // this instance.
        switch (kind) {
            case 0:
                return new CoroutineAction(target, completion, 0);
            case 1:
                return new CoroutineAction(target, completion, 1);
            case 2:
                return new CoroutineAction(target, completion, 2);
            case 3:
                return new CoroutineAction(target, completion, 3);
            case 4:
                return new CoroutineAction(target, completion, 4);
            case 5:
                return new CoroutineAction(target, completion, 5);
            case 6:
                return new CoroutineAction(target, completion, 6);
            default:
                return new CoroutineAction(target, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) p0;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p1;
        // Each branch runs invokeSuspend on a fresh copy, not on this instance, so this instance's
        // own continuation is not resumed here.
        switch (kind) {
            case 0:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 1:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 2:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 3:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 4:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 5:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            case 6:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
            default:
                ((CoroutineAction) create(scope, completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        int kind = this.kind;
        // Every branch of this method returns this Unit.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.ui.focus.FocusRequester target = this.target;
        switch (kind) {
            case 0:
                // If p0 is a failed Result, its exception is thrown here and requestFocus is not
                // reached; Unit or any other success value passes through.
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 1:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 2:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 3:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 4:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 5:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            case 6:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
            default:
                kotlin.ResultKt.throwOnFailure(p0);
                target.requestFocus();
                return unit;
        }
    }
}
