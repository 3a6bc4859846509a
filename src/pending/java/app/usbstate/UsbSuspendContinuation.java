/*
 * Suspension frame for UsbSerialSource.execute. On resume it stores the result, sets the top bit
 * of state and calls execute again with itself, so that execute can continue where it stopped.
 */
package app.usbstate;

import coroutines.SuspendFrame;

public final class UsbSuspendContinuation extends SuspendFrame {
    public final UsbSerialSource owner;
    public Object result;
    public int state;

    public UsbSuspendContinuation(UsbSerialSource usbSerialSource, SuspendFrame continuation) {
        super(continuation);
        this.owner = usbSerialSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}
