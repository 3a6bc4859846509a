package app.http.auth;

/** Continuation for the suspending {@link RequestExecutor} execute call. */
public final class SuspendContinuation extends kk0.c_2 {
    public final RequestExecutor owner;

    public Object result;

    public int label;

    public kk0.j_2 state;

    public SuspendContinuation(RequestExecutor owner, ik0.c_2 completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result)
    {
        this.result = result;
        // Marks a resumed call via the sign bit of label. Then execute is re-entered with null and
        // this continuation.
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
