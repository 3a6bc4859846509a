/*
 * Contract with two operations: convert one object, and dispatch data with a continuation.
 */
package app.waiter;

import app.coroutines.core.Continuation2;

public interface WaiterCallback {
    Object convert(Object input);

    Object dispatch(Continuation2 continuation, Object data);
}
