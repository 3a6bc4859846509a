package app.chart.track;

import androidx.activity.result.ActivityResultCallback;
import app.db2.BaseItemsDatabase;
import app.form.CoroutineLaunchers;
import app.geo.intent.WaypointActions;
import config.ConfigFactory;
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
        // A null pick is ignored. Mode 0 adds the point to the track. Any other mode first removes it
        // from its place (a move), then adds it. Both paths then start the same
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
                    // A move: the picked point leaves its place (the map and the points
                    // database) before it is added to the track as a waypoint.
                    WaypointActions.INSTANCE.removePointAndNotify(point2, false);
                    BaseItemsDatabase.deleteItemDefault(ConfigFactory.getPointsDatabase(), point2.a, true, 4);
                    TrackUtils2.addWaypoint(this.owner.getTrack(), point2);
                    CoroutineLaunchers.launchIo(new BackgroundTask(this.owner, null, 6));
                    return;
                }
                return;
        }
    }
}
