/*
 * Keeps the suspended state of OverviewRenderer.renderTrackPreview: the resume value, the state
 * label, and the ActionDispatcher and Track held across the pause. On resume it records the value
 * and calls that method again with itself, so work continues from the saved label.
 */
package app.overview;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import layout.measure.ActionDispatcher;
import locus.api.objects.geoData.Track;

public final class TrackLoadContinuation extends ContinuationImpl {

    public Object result;

    /**
     * The state index, with the sign bit added on resume; for example, label 1 becomes 1 |
     * Integer.MIN_VALUE, which is -2147483647.
     */
    public int label;

    public ActionDispatcher holder;

    public Track track;

    public final OverviewRenderer owner;

    public TrackLoadContinuation(OverviewRenderer renderer, ContinuationImpl completion) {
        super(completion);
        this.owner = renderer;
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        this.result = argument;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The state travels in this object; the other arguments are passed only as null and 0.
        return this.owner.renderTrackPreview(null, 0, null, this);
    }
}
