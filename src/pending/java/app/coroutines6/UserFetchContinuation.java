package app.coroutines6;

public final class UserFetchContinuation extends kk0.c_2 {
    public final AuthUser owner;
    public Object result;
    public int label;

    public UserFetchContinuation(AuthUser owner, kk0.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // Keeps the resumed value and flags the label's sign bit before re-entering owner.fetch.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
