/*
 * Continuation for AddWptAction.runAction. It holds fields for the context, result and state
 * label; on resume it stores the result, sets the label's sign bit, and re-enters runAction with
 * null arguments and itself.
 */
package app.tracking;

import android.content.Context;

import com.dradenia.locus.basic.widgets.AddWptAction;

public final class AddWptActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final AddWptAction action;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.runAction(null, null, null, this);
    }

    public AddWptActionContinuation(AddWptAction addWptAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.action = addWptAction;
    }
}
