/*
 * Suspendable task that wraps one Track in a new SensorTrackHolder. The index field picks a branch
 * in invoke, create and invokeSuspend, and in the shown code every branch does the same work, so
 * the result does not depend on index. invoke calls create to get a fresh copy bound to the given
 * continuation, then runs invokeSuspend on that copy with Unit, which sets the track on a new
 * holder and returns it.
 */
package routeplanner;

import continuations.ContinuationHandle;
import app.coroutines3.ArityContinuation;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Track;
import app.locus.util3.AppUtils;
import scope.LaunchScope;
import sensors.SensorTrackHolder;
import kotlin.Unit;

public final class TrackLoadSuspend extends ArityContinuation implements Function2 {
    public final int index;
    public final Track track;

    /**
     * The first constructor argument is always 2, whatever the index; index and track stay fixed
     * for the life of the instance.
     */
    public TrackLoadSuspend(Track track, ContinuationHandle continuation, int n) {
        super(2, continuation);
        this.index = n;
        this.track = track;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        LaunchScope launchScope = (LaunchScope)object;
        object = (ContinuationHandle)object2;
        int n = this.index;
        Unit unit = Unit.INSTANCE;
        switch (n) {
            default: {
                // The LaunchScope is passed to create, which ignores it; only the continuation and
                // the receiver's track and index go into the copy.
                object = (TrackLoadSuspend)this.create(launchScope, (ContinuationHandle)object);
                return ((TrackLoadSuspend)object).invokeSuspend(unit);
            }
            case 2: {
                object = (TrackLoadSuspend)this.create(launchScope, (ContinuationHandle)object);
                return ((TrackLoadSuspend)object).invokeSuspend(unit);
            }
            case 1: {
                object = (TrackLoadSuspend)this.create(launchScope, (ContinuationHandle)object);
                return ((TrackLoadSuspend)object).invokeSuspend(unit);
            }
            case 0: 
        }
        // Index 0 leaves the switch through the empty case and lands here, doing the same as the
        // other branches.
        object = (TrackLoadSuspend)this.create(launchScope, (ContinuationHandle)object);
        return ((TrackLoadSuspend)object).invokeSuspend(unit);
    }

    @Override
    public final ContinuationHandle create(Object object, ContinuationHandle continuation) {
        int n = this.index;
        Track track = this.track;
        int n2 = 0;
        switch (n) {
            default: {
                // Any index other than 0, 1 or 2 becomes 3 in the copy, e.g. index 7 yields a copy
                // with index 3, which takes this default branch again.
                object = new TrackLoadSuspend(track, continuation, 3);
                return (ContinuationHandle)object;
            }
            case 2: {
                object = new TrackLoadSuspend(track, continuation, 2);
                return (ContinuationHandle)object;
            }
            case 1: {
                n2 = 1;
                object = new TrackLoadSuspend(track, continuation, n2);
                return (ContinuationHandle)object;
            }
            case 0: 
        }
        // Index 0 also falls through to here and keeps 0 in the copy.
        n2 = 0;
        object = new TrackLoadSuspend(track, continuation, n2);
        return (ContinuationHandle)object;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        SensorTrackHolder sensorTrackHolder;
        int n = this.index;
        Track track = this.track;
        SensorTrackHolder sensorTrackHolder2 = null;
        switch (n) {
            default: {
                // Each branch first passes the resumption value to AppUtils.throwIfError, then
                // builds a new holder, so two runs return two distinct holders sharing the same
                // Track.
                AppUtils.throwIfError(object);
                sensorTrackHolder = new SensorTrackHolder();
                sensorTrackHolder.setTrack(track);
                return sensorTrackHolder;
            }
            case 2: {
                AppUtils.throwIfError(object);
                sensorTrackHolder = new SensorTrackHolder();
                sensorTrackHolder.setTrack(track);
                return sensorTrackHolder;
            }
            case 1: {
                AppUtils.throwIfError(object);
                sensorTrackHolder = new SensorTrackHolder();
                sensorTrackHolder.setTrack(track);
                return sensorTrackHolder;
            }
            case 0: 
        }
        AppUtils.throwIfError(object);
        sensorTrackHolder2 = new SensorTrackHolder();
        sensorTrackHolder2.setTrack(track);
        return sensorTrackHolder2;
    }
}
