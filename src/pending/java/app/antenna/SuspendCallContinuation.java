/*
 * Holds the saved locals and resume result for a suspended AntennaParams.processCaptureRequest
 * call; on resume it stores the result, sets the sign bit of state and calls that method again
 * with null arguments and itself.
 */
package app.antenna;

import androidx.compose.ui.unit.IntRect;

final public class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public IntRect bounds;
    public int index;
    public int offset;
    final public AntennaParams owner;
    public Object result;
    public int state;
    public Object value;

    public SuspendCallContinuation(AntennaParams owner, kotlin.coroutines.jvm.internal.ContinuationImpl ns) {
        super(ns);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.processCaptureRequest(null, null, this);
    }
}
