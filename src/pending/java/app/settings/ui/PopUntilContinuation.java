/*
 * Continuation frame for the suspending navigateBack on PopUntilScaffoldState; on resume it keeps
 * the result and calls navigateBack again with itself, so that call can continue from label.
 */
package app.settings.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PopUntilContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PopUntilScaffoldState outer;

    public PopUntilContinuation(PopUntilScaffoldState outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.outer.navigateBack(null, this);
    }
}
