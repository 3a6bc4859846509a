/*
 * Holds the resume state for a suspended StageCollector.j call and re-enters it with a null first
 * argument when the coroutine resumes.
 */
package app.flow3;

public final class OwnerContinuationH extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final StageCollector owner;
    public Object result;
    public int label;

    public OwnerContinuationH(StageCollector stageCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.j(null, this);
    }
}
