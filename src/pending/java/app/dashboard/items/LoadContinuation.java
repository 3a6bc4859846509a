package app.dashboard.items;

import app.coroutines6.GeotaggedMediaFlowMapper;

/**
 * Continuation of a suspended call of {@link GeotaggedMediaFlowMapper#map}.
 */
public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Result passed on resuming.
     */
    public Object result;
    /**
     * Label of the state machine.
     */
    public int state;
    /**
     * Object whose suspended call is resumed.
     */
    public final GeotaggedMediaFlowMapper target;

    public LoadContinuation(GeotaggedMediaFlowMapper geotaggedMediaFlowMapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.target = geotaggedMediaFlowMapper;
    }

    /**
     * The top bit of state flags this call as a resumption. The state machine then proceeds from
     * the stored label and result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.target.map(null, this);
    }
}
