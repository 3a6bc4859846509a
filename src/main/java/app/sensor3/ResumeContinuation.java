/*
 * Suspension state for SensorAdapterBridge.initAdapter: on resume it stores the result, sets the
 * sign bit of label, and re-enters initAdapter with this object so it continues rather than starts
 * over.
 */
package app.sensor3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SensorAdapterBridge adapter;

    public ResumeContinuation(SensorAdapterBridge sensorAdapterBridge, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.adapter = sensorAdapterBridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.adapter.initAdapter(null, null, this);
    }
}
