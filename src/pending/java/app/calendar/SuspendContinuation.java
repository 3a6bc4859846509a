/*
 * Continuation for SettingsRenderer.resumeSettings. On resume it keeps the result, sets the sign
 * bit of label to mark a resumed call, and calls resumeSettings again with two nulls and itself.
 */
package app.calendar;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;

    public SuspendContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SettingsRenderer.resumeSettings(null, null, this);
    }
}
