/*
 * Holds the resume state for a suspended FlowProvider.e call and re-enters it with a null first
 * argument when the coroutine resumes.
 */
package app.flow3;

import app.locus.action.FlowProvider;

public final class ServiceContinuationG extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final FlowProvider owner;
    public int label;

    public ServiceContinuationG(FlowProvider flowProvider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = flowProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
