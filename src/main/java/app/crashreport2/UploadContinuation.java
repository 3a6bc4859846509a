/*
 * Suspended frame for SuspendInvoker.collect, holding the invoker, the resume value and the state
 * label.
 */
package app.crashreport2;

import app.fragment.SuspendInvoker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {

    public final SuspendInvoker uploader;
    public Object result;
    public int label;

    public UploadContinuation(SuspendInvoker suspendInvoker, Continuation continuation) {
        super(continuation);
        this.uploader = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the label with its top bit, then re-enters collect with this frame in place of a
        // value.
        this.label |= Integer.MIN_VALUE;
        return this.uploader.collect(null, this);
    }
}
