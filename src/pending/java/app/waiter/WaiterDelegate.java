/*
 * StateWaiter adapter that passes each onStateChanged call, with its collector and event
 * unchanged, to the wrapped target's b method.
 */
package app.waiter;

import app.continuation.StateWaiter;

public final class WaiterDelegate implements StateWaiter {
    public final un0.n_2 target;

    public WaiterDelegate(un0.n_2 continuation) {
        this.target = continuation;
    }

    @Override
    public final void onStateChanged(ao0.s_2 collector, int event) {
        this.target.b(collector, event);
    }
}
