/*
 * Carries the state of one suspended load3 call on UserImagesPagingSource between suspension and
 * resumption, and re-enters load3 when resumed.
 */
package app.ui.compose;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.locus.action.ActionRequest;

/**
 * Continuation state of the paging source's suspending load.
 */
public final class ResumableContinuation extends ContinuationImpl {

    public ActionRequest stateIndex;
    public int savedValue;
    public Object lastResult;

    public int resumeLabel;

    public final UserImagesPagingSource owner;

    public ResumableContinuation(UserImagesPagingSource owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // Sets the sign bit of resumeLabel before re-entering load3; Kotlin suspend functions use
        // this bit to tell that they are being resumed with this continuation.
        this.resumeLabel |= Integer.MIN_VALUE;
        Object obj = this.owner.load3(null, this);
        return obj;
    }
}
