/*
 * Resumption record for MapSourceAdapter.j. Across suspension it keeps the result, a state label,
 * a request source, a wrapped handle and two ShowMessageEvent values.
 */
package app.util9;

import app.support2.ObjectWrapper;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import requests.RequestSource;

public final class ProcessContinuation extends ContinuationImpl {
    public final MapSourceAdapter owner;

    public int label;

    public Object result;

    public RequestSource source;
    public ObjectWrapper handle;
    public ShowMessageEvent stageOne;
    public ShowMessageEvent stageTwo;

    public ProcessContinuation(MapSourceAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit of label is set before calling j again with this object, and null is passed
        // for j's first three arguments.
        this.label |= 0x80000000;
        return owner.j(null, null, null, this);
    }
}
