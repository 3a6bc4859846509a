/*
 * Continuation object for a suspending GeotaggedMediaFlowMapper.getLocationPoints call, which
 * stores the resumed value and re-enters that call with itself.
 */
package app.location.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import app.coroutines6.GeotaggedMediaFlowMapper;

public final class LocationContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GeotaggedMediaFlowMapper mapper;

    public LocationContinuation(GeotaggedMediaFlowMapper geotaggedMediaFlowMapper, Continuation continuation) {
        super(continuation);
        this.mapper = geotaggedMediaFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry, so the resumed call can read it.
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.mapper.getLocationPoints(null, this);
    }
}
