/*
 * Coroutine continuation for the user's fetch that stores the value it was resumed with and
 * re-enters fetch with itself as continuation.
 */
package app.coroutines6;

public final class UserFetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AuthUser owner;
    public Object result;
    public int label;

    public UserFetchContinuation(AuthUser owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the lower bits, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
