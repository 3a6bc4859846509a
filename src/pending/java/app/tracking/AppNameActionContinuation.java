/*
 * Continuation for AppNameAction.runAction. It holds fields for the context, result and state
 * label; when resumed it saves the result, sets the label's sign bit, and calls runAction again
 * with null arguments and itself.
 */
package app.tracking;

import android.content.Context;

import com.dradenia.locus.basic.widgets.AppNameAction;

public final class AppNameActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final AppNameAction action;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.runAction(null, null, null, this);
    }

    public AppNameActionContinuation(AppNameAction appNameAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.action = appNameAction;
    }
}
