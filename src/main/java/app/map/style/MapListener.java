/*
 * Forwards map events to the owning tracker so it recomputes its zoom state, skipping location
 * updates while GPS is unavailable.
 */
package app.map.style;

import app.map.action.MapEventListener;
import locus.api.objects.extra.Location;

/**
 * Map event listener that asks the tracker to update its zoom state.
 */
public final class MapListener implements MapEventListener {

    public final ZoomChangeTracker owner;

    public MapListener(ZoomChangeTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location loc, boolean gpsAvailable) {
        if (gpsAvailable) {
            owner.updateZoomState();
        }
    }

    @Override
    public void onFlagsChanged(boolean visibleAreaChanged, boolean layersStateChanged) {
        // Flag changes are ignored while the camera is moving, so an ongoing pan or zoom does not
        // trigger updates.
        if (!owner.mapView.cameraController.isMoving()) {
            owner.updateZoomState();
        }
    }
}
