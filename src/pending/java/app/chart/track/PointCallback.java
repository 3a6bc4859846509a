package app.chart.track;

import androidx.activity.result.ActivityResultCallback;
import app.dialog.BaseDrawerActivity;
import app.form.CoroutineLaunchers;
import app.geocaching2.GeocachingUtils;
import app.locus.background.BackgroundTask;
import app.track4.TrackUtils2;

import locus.api.objects.geoData.Point;

public final class PointCallback implements ActivityResultCallback {

    public final int mode;
    public final TrackWaypointsFragment owner;

    public PointCallback(TrackWaypointsFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // A null pick is ignored. Mode 0 adds the point to the track. Any other mode first calls
        // GeocachingUtils.removePoint on it, then adds it. Both paths then start the same
        // background task on the IO launcher.
        switch (this.mode) {
            case 0:
                Point point = (Point) obj;
                if (point != null) {
                    TrackUtils2.addWaypoint(this.owner.getTrack(), point);
                    CoroutineLaunchers.launchIo(new BackgroundTask(this.owner, null, 6));
                    return;
                }
                return;
            default:
                Point point2 = (Point) obj;
                if (point2 != null) {
                    GeocachingUtils.removePoint((BaseDrawerActivity) this.owner.I0(), point2, false, null);
                    TrackUtils2.addWaypoint(this.owner.getTrack(), point2);
                    CoroutineLaunchers.launchIo(new BackgroundTask(this.owner, null, 6));
                    return;
                }
                return;
        }
    }
}
