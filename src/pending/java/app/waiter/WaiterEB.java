/*
 * Holds one StateWaiter listener; toString shows that listener's own string form inside
 * "WaiterEB(...)".
 */
package app.waiter;

import app.continuation.StateWaiter;

public final class WaiterEB {
    public final StateWaiter listener;

    public WaiterEB(StateWaiter listener) {
        this.listener = listener;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.listener + ")";
    }
}
