/*
 * Holds the suspension state of a GeotaggedMediaFlowMapper.emit call, its label and latest result,
 * and on resumption calls emit again with itself.
 */
package app.dashboard.items;

import app.coroutines6.GeotaggedMediaFlowMapper;

public final class ContinuationH0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Suspension point of the call; the sign bit set in invokeSuspend sits on top of it.
     */
    public int label;
    public final GeotaggedMediaFlowMapper owner;
    public Object result;

    public ContinuationH0(GeotaggedMediaFlowMapper geotaggedMediaFlowMapper, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = geotaggedMediaFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
