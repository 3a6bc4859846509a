/*
 * Computes one lazily evaluated distance for a TrackRangeStats from the Track held in the source's
 * data. Mode 0 returns the range length, the cumulative distance to endIndex minus that to
 * startIndex; any other mode returns the distance to startIndex.
 */
package app.track;

import kotlin.jvm.functions.Function0;
import app.span.SpanBuilder;
import app.track4.TrackUtils;
import locus.api.objects.geoData.Track;

public final class TrackMetricFunction implements Function0 {
    public final int mode;
    public final SpanBuilder source;
    public final TrackRangeStats params;

    public TrackMetricFunction(SpanBuilder source, TrackRangeStats params, int mode) {
        this.mode = mode;
        this.source = source;
        this.params = params;
    }

    @Override
    public final Object invoke() {
        double result;
        switch (this.mode) {
            case 0: {
                TrackMetricFunction lenParams = this;
                Track track = (Track)lenParams.source.data;
                // For example, distances of 450 to endIndex and 120 to startIndex give 330.
                result = TrackUtils.getDistanceToIndex(lenParams.params.endIndex, track) - TrackUtils.getDistanceToIndex(lenParams.params.startIndex, track);
                break;
            }
            default: {
                TrackMetricFunction distParams = this;
                Track track = (Track)distParams.source.data;
                result = TrackUtils.getDistanceToIndex(distParams.params.startIndex, track);
            }
        }

        return result;
    }
}
