/*
 * A Function1 callback on MiddlePointActivity, chosen by the actionId given at construction; the
 * argument is ignored. Id 0 builds a point halfway between the start and destination panel
 * locations. It adds that point to the map, moves the map to it and returns home. Any other id
 * closes the activity. Both paths return true unless the endpoints are too close.
 */
package app.tools.listeners;

import com.dradenia.locus.basic.gui.activities.MiddlePointActivity;
import animation.MoveToLocationAction;
import app.map.action.QueueMode;

import app.context.ResourceUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.locus.util2.LocusUtils;
import app.geo.intent.PointUtils;
import app.launcher.HomeLauncher;

import static app.map.util.LocusUtils.setGeoDataByte;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

public final class MiddlePointListener implements Function1 {
    public final int actionId;
    public final MiddlePointActivity activity;

    public MiddlePointListener(MiddlePointActivity middlePointActivity, int i) {
        this.actionId = i;
        this.activity = middlePointActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.actionId) {
            case 0:
                Location location = this.activity.startPanel.getResult().point.G0;
                Location location2 = this.activity.destinationPanel.getResult().point.G0;
                // Endpoints less than 1.0 apart produce a short warning toast and return false,
                // and no point is created.
                if (LocationUtils.distance(location, location2) < 1.0d) {
                    String message = ResourceUtils.getStringRes(R.string.distance_too_short);
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    toastBuilder.text = message;
                    toastBuilder.show(0L);
                    return false;
                }
                Location location3 = new Location();
                location3.B(ResourceUtils.getStringRes(R.string.middle_point));
                // The midpoint is the plain mean of each endpoint's Z and E0 fields; Z of 10 and
                // 20 gives 15.
                location3.y((location.Z + location2.Z) / 2);
                location3.A((location.E0 + location2.E0) / 2);
                Point point = new Point(ResourceUtils.getStringRes(R.string.point), location3);
                PointUtils.applyLocation(point, location3, true, true);
                setGeoDataByte(point, (byte) 51);
                PointUtils.updatePointInMap(point, false);
                // Centers the map on the new point using QueueMode.FORCE_CLEAR_QUEUE.
                LocusUtils.getMapState().enqueueAction(new MoveToLocationAction(location3, null, null, 6), QueueMode.FORCE_CLEAR_QUEUE);
                HomeLauncher.callToHome(this.activity);
                return true;
            // Any id other than 0 closes the activity.
            default:
                this.activity.finish();
                return true;
        }
    }
}
