/*
 * Holds one registration's key, extra value, trigger lambda, success, cancel and error callbacks,
 * and its source AdapterSelection. index starts at -1, handle stays null until set from outside,
 * and dispose() reads both.
 */
package app.sensor.state;

import app.queue.s_2;

import kotlin.jvm.functions.Function3;

import un0.r0_2;

public final class Registration {
    public final Object key;
    public final kotlin.coroutines.jvm.internal.SuspendLambda trigger;
    public final Object extra;
    public final Function3 onSuccess;
    public final AdapterSelection source;
    public final Function3 onCancel;
    public final Function3 onError;
    public int index = -1;
    public Object handle;

    public Registration(AdapterSelection source, Object key, Function3 onSuccess, Function3 onCancel, Object extra, kotlin.coroutines.jvm.internal.SuspendLambda trigger, Function3 onError) {
        this.source = source;
        this.key = key;
        this.onSuccess = onSuccess;
        this.onCancel = onCancel;
        this.extra = extra;
        this.trigger = trigger;
        this.onError = onError;
    }

    /**
     * Dispatches on handle's runtime type: an s_2 gets h called with index and the source's
     * context, and an r0_2 gets a called. A null or any other handle does nothing.
     */
    public final void dispose() {
        Object current = handle;

        if (current instanceof s_2) {
            ((s_2) current).h(index, source.context);
        } else {
            r0_2 disposable = null;

            if (current instanceof r0_2) {
                disposable = (r0_2) current;
            }

            if (disposable != null) {
                disposable.a();
            }
        }
    }
}
