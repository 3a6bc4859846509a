/*
 * Continuation for StartStopAction.runAction. It keeps fields for the context, result and state
 * label; when resumed it saves the result, sets the label's sign bit, and re-enters runAction with
 * null arguments and this continuation.
 */
package app.tracking;

import android.content.Context;

import com.dradenia.locus.basic.widgets.StartStopAction;

public final class StartStopActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final StartStopAction action;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.runAction(null, null, null, this);
    }

    public StartStopActionContinuation(StartStopAction startStopAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.action = startStopAction;
    }
}
