/*
 * Continuation for PauseAction.runAction. It carries fields for the context, result and state
 * label; on resume it records the result, sets the label's sign bit, and re-enters runAction with
 * null arguments and this continuation.
 */
package app.tracking;

import android.content.Context;

import com.dradenia.locus.basic.widgets.PauseAction;

public final class PauseActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final PauseAction action;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.runAction(null, null, null, this);
    }

    public PauseActionContinuation(PauseAction pauseAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.action = pauseAction;
    }
}
