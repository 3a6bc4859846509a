/*
 * Holds the resume state for a suspended MapSourceAdapter.e call and re-enters it with a null
 * first argument when the coroutine resumes.
 */
package app.flow3;

public final class OwnerContinuationM extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MapSourceAdapter owner;
    public Object result;
    public int label;

    public OwnerContinuationM(MapSourceAdapter mapSourceAdapter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = mapSourceAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
