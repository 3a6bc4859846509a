/*
 * Two shared singleton actions that show a library item from the main map side. Mode 0
 * (locationAction) handles a geocache point and mode 1 (itemAction) handles a track. Each does its
 * map work first and then calls HomeLauncher.callToHome().
 */
package app.library;

import locus.api.objects.extra.Location;

import app.track6.GeocachePointItem;
import app.track6.ItemContainer;
import app.track6.TrackItem;
import app.launcher.HomeLauncher;
import app.track4.TrackUtils;
import app.locus.util2.LocusUtils;
import app.geo.intent.WaypointActions;

public final class LocationActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * The handlers hold no per-item state, so one shared instance per mode serves every item.
     */
    public static final LocationActionHandler locationAction = new LocationActionHandler(0);
    public static final LocationActionHandler itemAction = new LocationActionHandler(1);
    public final int mode;

    public /* synthetic */ LocationActionHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                GeocachePointItem geocachePointItem = (GeocachePointItem) obj;
                geocachePointItem.getClass();
                // Runs movePointToGroup for the point's timestamp before the camera move, leaving
                // the other parameters at their defaults.
                WaypointActions.movePointToGroup(null, geocachePointItem.timestamp, 0L, 29);
                // Queues a move to the point's latitude and longitude with
                // QueueMode.FORCE_CLEAR_QUEUE.
                LocusUtils.getMapState().enqueueAction(new animation.MoveToLocationAction(new Location(geocachePointItem.latitude, geocachePointItem.longitude), null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE);
                HomeLauncher.callToHome();
                return kotlin.Unit.INSTANCE;
            default:
                ItemContainer itemContainer = (TrackItem) obj;
                itemContainer.getClass();
                // The track is loaded by its timestamp before the home screen is called.
                TrackUtils.loadTrackToMap(4, itemContainer.timestamp);
                HomeLauncher.callToHome();
                return kotlin.Unit.INSTANCE;
        }
    }
}
