package app.track.ui;

import runtime.ComposerUtils;
import app.sensor4.TrackChartDataset;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Track;
import trackview.TrackOverview;
import androidx.compose.runtime.Composer;

/**
 * Chart content of a track preview: the loaded chart values of [track] drawn by this version's
 * {@link TrackOverview} (the altitude profile along the distance, as the route planner shows it).
 * From its caller (TrackContentLambda kind 4): it stood as the other version's chart lambda, kind
 * 0 of app/gallery/ComposableLambda.kt, which drew the same track chart on the distance axis with
 * no selection; this version draws it with TrackOverview, so no place can be picked here (null
 * handler).
 */
public final class TrackOverviewContent implements Function2 {
    public final Track track;
    public final TrackChartDataset chartData;

    public TrackOverviewContent(Track track, TrackChartDataset chartData) {
        this.track = track;
        this.chartData = chartData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body runs unless the low two flag bits are 2 and the composer may skip.
        if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
            TrackOverview.show(this.track, this.chartData, null, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
