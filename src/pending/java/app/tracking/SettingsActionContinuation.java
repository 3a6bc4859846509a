/*
 * Continuation for SettingsAction.runAction. It keeps fields for the context, result and state
 * label; on resume it stores the result, sets the sign bit of the label, and calls runAction again
 * with null arguments and this object.
 */
package app.tracking;

import android.content.Context;

import com.dradenia.locus.basic.widgets.SettingsAction;

public final class SettingsActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final SettingsAction action;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.runAction(null, null, null, this);
    }

    public SettingsActionContinuation(SettingsAction settingsAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.action = settingsAction;
    }
}
