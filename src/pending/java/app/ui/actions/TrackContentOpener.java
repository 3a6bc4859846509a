/*
 * Opens a track detail screen chosen by kind: 0 and 2 show TrackStatsFragment, 1 shows
 * TrackIntervalsFragment, and any other value shows TrackWaypointsFragment. Each branch writes the
 * track into a new Bundle with TrackUtils2.saveTrackToBundle. It then hands the bundle to a new
 * fragment through N0 and shows it with GeocachingUtils.showFragment under the shared tag
 * "DIALOG_TAG_TRACK_CONTENT".
 */
package app.ui.actions;

import android.os.Bundle;

import app.chart.track.TrackIntervalsFragment;
import app.chart.track.TrackStatsFragment;
import app.chart.track.TrackWaypointsFragment;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.track4.TrackUtils2;

import locus.api.objects.geoData.Track;

public final class TrackContentOpener implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final BaseDrawerActivity context;
    public final Track track;

    public TrackContentOpener(BaseDrawerActivity baseDrawerActivity, Track track, int type) {
        this.type = type;
        this.context = baseDrawerActivity;
        this.track = track;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Track track = this.track;
        BaseDrawerActivity context = this.context;
        switch (this.type) {
            case 0:
                TrackStatsFragment trackStatsFragment = new TrackStatsFragment();
                Bundle bundle = new Bundle();
                // The track is written into the bundle before N0 is called, so the fragment is
                // handed a filled bundle.
                TrackUtils2.saveTrackToBundle(bundle, track);
                trackStatsFragment.N0(bundle);
                // All kinds share one tag, so the stats, intervals and waypoints screens are told
                // apart by fragment class, not by tag.
                GeocachingUtils.showFragment(context, trackStatsFragment, "DIALOG_TAG_TRACK_CONTENT");
                return unit;
            case 1:
                TrackIntervalsFragment trackIntervalsFragment = new TrackIntervalsFragment();
                Bundle bundle2 = new Bundle();
                TrackUtils2.saveTrackToBundle(bundle2, track);
                trackIntervalsFragment.N0(bundle2);
                GeocachingUtils.showFragment(context, trackIntervalsFragment, "DIALOG_TAG_TRACK_CONTENT");
                return unit;
            case 2:
                TrackStatsFragment trackStatsFragment2 = new TrackStatsFragment();
                Bundle bundle3 = new Bundle();
                TrackUtils2.saveTrackToBundle(bundle3, track);
                trackStatsFragment2.N0(bundle3);
                // Kind 2 repeats kind 0 step for step, opening the same stats screen.
                GeocachingUtils.showFragment(context, trackStatsFragment2, "DIALOG_TAG_TRACK_CONTENT");
                return unit;
            default:
                TrackWaypointsFragment trackWaypointsFragment = new TrackWaypointsFragment();
                Bundle bundle4 = new Bundle();
                TrackUtils2.saveTrackToBundle(bundle4, track);
                trackWaypointsFragment.N0(bundle4);
                // Any kind other than 0, 1 or 2 lands here, so unknown values open the waypoints
                // screen.
                GeocachingUtils.showFragment(context, trackWaypointsFragment, "DIALOG_TAG_TRACK_CONTENT");
                return unit;
        }
    }
}
