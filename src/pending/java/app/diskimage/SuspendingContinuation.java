/*
 * A Kotlin coroutine continuation frame for SubDivisionTree.visit. It keeps the state label and
 * the locals (current TileOrigin, flow, iterator) across suspensions. invokeSuspend stores the
 * resumed result, sets the sign bit of state to mark the frame as resuming, and calls visit again
 * with null arguments and itself, so visit continues from the saved frame.
 */
package app.diskimage;

import kotlin.coroutines.Continuation;
import java.util.Iterator;

// class: SuspendingContinuation
public final class SuspendingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int state;
    public TileOrigin current;
    public pn0.i_2 flow;
    public Iterator iterator;
    public Object result;
    public final SubDivisionTree owner;
    public SuspendingContinuation(SubDivisionTree owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.visit(null, null, this);
    }
}
