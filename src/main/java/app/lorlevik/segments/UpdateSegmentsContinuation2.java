/*
 * A continuation for the worker's suspending addNotification call. On resumption it stores the
 * result, sets the top bit of label to mark the call as a resume, and calls addNotification again
 * with itself.
 */
package app.lorlevik.segments;

import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateSegmentsContinuation2 extends ContinuationImpl {

    public int label;
    public Object result;
    public final UpdateSegmentsWorker worker;

    public UpdateSegmentsContinuation2(UpdateSegmentsWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.worker.addNotification(this);
    }
}
