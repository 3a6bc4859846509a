/*
 * Keeps the label and latest result for a suspended call into its owner and, on resumption, passes
 * itself back to the owner's method j.
 */
package app.dashboard.items;

public final class ContinuationJ0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Suspension point; invokeSuspend sets its sign bit on top of it.
     */
    public int label;
    public final z2.ba_2 owner;
    public Object result;

    public ContinuationJ0(z2.ba_2 animationOwner, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = animationOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.owner.j(null, this);
    }
}
