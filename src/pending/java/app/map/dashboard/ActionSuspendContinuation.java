/*
 * Resume frame for GeotaggedMediaFlowMapper.map. On resume it stores the result, sets the sign bit
 * of label and calls map again with itself as the continuation, passing null as the first
 * argument.
 */
package app.map.dashboard;

import app.coroutines6.GeotaggedMediaFlowMapper;

public final class ActionSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final GeotaggedMediaFlowMapper owner;

    public ActionSuspendContinuation(GeotaggedMediaFlowMapper geotaggedMediaFlowMapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = geotaggedMediaFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets only the sign bit and leaves the lower bits of label unchanged.
        label |= Integer.MIN_VALUE;
        return owner.map(null, this);
    }
}
