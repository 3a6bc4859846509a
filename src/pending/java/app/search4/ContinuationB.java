/*
 * Resume frame for FlowHandler.j: it records the resumed value, sets the top bit of label, and
 * calls j again with null and itself.
 */
package app.search4;

import app.fragment.FlowHandler;

public final class ContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final FlowHandler owner;

    public int label;

    public ContinuationB(FlowHandler captureLambda, kotlin.coroutines.Continuation completion) {
        super(completion);
        owner = captureLambda;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= 0x80000000;
        return owner.j(null, this);
    }
}
