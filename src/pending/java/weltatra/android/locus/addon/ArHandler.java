/*
 * Feeds an augmented reality add-on with map data through intents, and keeps it updated while the
 * user moves. start registers this object as a location listener and seeds lastLocation with the
 * current fix. It then launches the add-on's VIEW activity with the nearest waypoints as Point
 * parcels plus the current position. Later fixes go through onLocationChanged, which throttles
 * them and re-sends only the position in a new VIEW intent. lastLocation is the state shared by
 * all these steps, and stop ends the updates by unregistering.
 */
package weltatra.android.locus.addon;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import weltatra.android.geoData.Waypoint;
import weltatra.android.hardware.location.LocationEventListener;
import weltatra.android.hardware.location.SatellitePosition;
import weltatra.android.locus.addon.ar.lib.Point;
import weltatra.android.locus.core.utils.A;
import weltatra.android.maps.mapItems.MapItem;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.Logger;

/**
 * Class for intent communication with the augmented reality add-on
 *
 */
public class ArHandler implements LocationEventListener {

    private static final String TAG = "ArHandler";

    private Location lastLocation;

    public void start() {
        A.getLocationState().addLocationChangeListener(this);
        // Runs before the intent is built so that lastLocation is set; addDataToIntent sorts by it
        // and addLocationToIntent reads it.
        onLocationChanged(A.getLocationState().getLocation());
        Intent intent = new Intent("weltatra.android.locus.addon.ar.VIEW");
        addDataToIntent(intent);
        addLocationToIntent(intent);
        A.getMain().startActivityForResult(intent, 30001);
    }

    public void stop() {
        A.getLocationState().removeLocationChangeListener(this);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // The first fix is only stored; nothing is sent to the add-on for it.
        if (lastLocation == null) {
            lastLocation = loc;
        } else if (loc.distanceTo(lastLocation) < 25.0F
                || loc.getTime() - lastLocation.getTime() < 5000L) {
            // A fix is dropped if it is under 25 m from lastLocation or under 5 s newer, so both
            // limits must be exceeded. For example, 30 m after 3 s is ignored, while 30 m after 6
            // s is sent.
            return;
        } else {
            // redraw
            Logger.w(TAG, "send new location:" + lastLocation);
            // The log line above prints the previous location, because the replacement happens
            // only here.
            lastLocation = loc;
            Intent intent = new Intent("weltatra.android.locus.addon.ar.VIEW");
            addLocationToIntent(intent);
            // Plain startActivity with a VIEW action carrying only lat, lon and alt, so the add-on
            // receives a position update without the marker list.
            A.getMain().startActivity(intent);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing
    }

    @Override
    public void onGpsStatusChanged(int event, ArrayList<SatellitePosition> satellites) {
        // do nothing
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Putting the nearest waypoints into the intent
     */
    private void addDataToIntent(Intent intent) {
        // Gathers the waypoints of every PointMapItem registered in the map item manager; other
        // item types are skipped.
        ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
        Enumeration<MapItem> items = A.getMapItemManager().getItems().elements();
        while (items.hasMoreElements()) {
            MapItem item = items.nextElement();
            if (item instanceof PointMapItem) {
                PointMapItem pmi = (PointMapItem) item;
                HashMap<Long, Waypoint> wpts = pmi.getWaypoints();
                Iterator<Waypoint> ite = wpts.values().iterator();
                while (ite.hasNext())
                    waypoints.add(ite.next());
            }
        }
        // Nearest first, measured from lastLocation, which start has already set.
        Waypoint.sortByDist(waypoints, lastLocation);

        ArrayList<Point> markers = new ArrayList<Point>();
        // Iterates from index min(50, size-1) down to 0, so at most the 51 nearest waypoints are
        // sent, farthest first. With 3 waypoints the indexes are 2, 1, 0; with none, first is -1
        // and an empty list is still put under "data".
        int first = Math.min(50, waypoints.size() - 1);
        for (int i = first; i >= 0; i--) {
            Waypoint wpt = waypoints.get(i);
            Point marker = new Point();
            marker.mText = wpt.getName();
            if (wpt.styleNormal != null && wpt.styleNormal.getIcon() != null)
                marker.mImg = wpt.styleNormal.getIcon();
            marker.lat = wpt.getLocation().getLatitude();
            marker.lon = wpt.getLocation().getLongitude();
            // Waypoints without altitude get the NO_ALTITUDE marker instead of 0.
            marker.alt = wpt.getLocation().hasAltitude() == true ? wpt.getLocation().getAltitude() : Point.NO_ALTITUDE;
            markers.add(marker);
        }

        intent.putParcelableArrayListExtra("data",
                markers);
    }

    /**
     * Adding current location into the intent
     */
    private void addLocationToIntent(Intent intent) {
        intent.putExtra("lat",
                lastLocation.getLatitude());
        intent.putExtra("lon",
                lastLocation.getLongitude());
        // Unlike the markers, the user's altitude is sent as is, even when the fix has none.
        intent.putExtra("alt",
                lastLocation.getAltitude());
    }
}
