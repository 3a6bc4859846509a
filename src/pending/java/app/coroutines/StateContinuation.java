/*
 * Holds the saved state of a suspended ViewportRenderer.renderLoop call: the value it is resumed
 * with, a state word, and the flow, viewport and clientSeq kept between suspensions. On resume,
 * invokeSuspend stores the value, sets the state's sign bit and calls renderLoop again with this
 * object.
 */
package app.coroutines;

import app.sync.RetainedState;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ViewportRenderer this$0;
    public Object result;
    public int state;
    public RetainedState flow;

    public Viewport viewport;
    public long clientSeq;

    public StateContinuation(ViewportRenderer renderer, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = renderer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.renderLoop(this);
    }
}
