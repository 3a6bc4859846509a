/*
 * Frame for a suspended AuthActivity2.emit call: it saves the resumed result, flags label's top
 * bit, and invokes emit again with this object.
 */
package app.coroutines4;

public final class AuthResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final AuthActivity2 owner;

    public AuthResumeContinuation(final AuthActivity2 authActivity2, final kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = authActivity2;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
