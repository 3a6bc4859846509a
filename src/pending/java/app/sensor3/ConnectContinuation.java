/*
 * Suspension state for SensorAdapterBridge.bindAdapter: on resume it stores the result, sets the
 * sign bit of label and re-enters bindAdapter with this object. invokeSuspend passes null for the
 * Context argument, and the context field is not set here.
 */
package app.sensor3;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public Context context;
    public final SensorAdapterBridge adapter;
    public Object result;
    public int label;

    public ConnectContinuation(SensorAdapterBridge sensorAdapterBridge, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.adapter = sensorAdapterBridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.adapter.bindAdapter(null, this);
    }
}
