package app.overlay;

import java.util.Timer;

import app.compass.calibration.CallbackTask;
import app.map.action.MapContent;
import geometry.GeometryUtils;
import locus.api.objects.extra.Location;
import websource.RefreshPolicy;
import websource.UpdateTrigger;
import websource.WebMapSource;

/**
 * Abstract class for overlays that may need to be updated from time to time, as set by their
 * update configuration.
 */
public abstract class AutoUpdateOverlay extends MapItem {

    /**
     * Overridden for internal movement. By default it forces to update item on final move.
     * @param dx coordinate changes on X axe
     * @param dy coordinate changes on Y axe
     * @param finalMove this is final move call
     */
    @Override
    public void moveInternal(float dx, float dy, boolean finalMove) {
        // Only the final move refreshes, so intermediate drag steps do not reload.
        if (finalMove) {
            refresh(true);
        }
    }

    /**
     * Get configuration of automatic updates.
     * @return current configuration
     */
    public abstract WebMapSource getUpdateConfig();

    /**
     * Check if is updating of overlay needed.
     * @return updating is needed
     */
    public abstract boolean isUpdateNeeded();

    /**
     * Perform necessary steps to make overlay ready to use with new map data (usually update center).
     */
    public abstract void onUpdate();


    /**
     * Do actual map refresh.
     * @param forceRefresh request of refresh; it is ignored if map center did not move since last update.
     *                    Otherwise refresh is controlled by current configuration and its timers.
     */
    public final synchronized void refresh(boolean forceRefresh) {
        // check if refresh needed
        WebMapSource webMapSource = getUpdateConfig();
        if (webMapSource == null) {
            return;
        }
        // we control only location change here. Zoom change and timeout
        // will be controlled by timer
        if (forceRefresh && lastLocation != null) {
            Location mapCenterLocation = MapItem.mapView.cameraState.getLocation();
            Location previousLocation = lastLocation;
            boolean samePoint;
            if (previousLocation == null) {
                samePoint = false;
            } else {
                samePoint = GeometryUtils.isEqualPoint(
                        mapCenterLocation.getLongitude(),
                        mapCenterLocation.getLatitude(),
                        previousLocation.getLongitude(),
                        previousLocation.getLatitude(),
                        true);
            }
            if (samePoint) {
                forceRefresh = false;
            }
        }

        // on first refresh, update data of visible overlay
        if (firstRefresh) {
            if (isVisible()) {
                MapContent content = MapItem.mapView;
                if (content != null && content.getActiveLayer() != null) {
                    lastLocation = content.cameraState.getLocation();
                    onUpdate();
                }
            }
            // clean timers on first start
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = null;
            firstRefresh = false;
        }

        // if update on location move, use refresh interval to call refresh again
        if (forceRefresh &&
                webMapSource.refreshPolicy == RefreshPolicy.ON_STOP) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = null;
            long delay = (long) (webMapSource.refreshInterval * 1000.0f);
            refreshTimer = new Timer();
            refreshTimer.schedule(new CallbackTask(this, 4), delay);
        }

        // if no task is scheduled, optionally reload content in intervals
        if (webMapSource.updateTrigger == UpdateTrigger.ON_INTERVAL) {
            float interval = webMapSource.updateInterval;
            if (interval > 0.0f && refreshTimer == null) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new CallbackTask(this, 4), (long) (interval * 1000.0f));
            }
        }
    }

    public boolean firstRefresh;

    public Timer refreshTimer;

    public Location lastLocation;

    public int lastState;

    protected AutoUpdateOverlay() {
        this.firstRefresh = true;
    }

    @Override
    public final boolean initializeCore() {
        // Clearing this stops the same-point check from discarding the forced refresh; a refresh
        // is forced when the zoom differs from lastState.
        lastLocation = null;
        // refresh overlays
        boolean refreshNeeded = isUpdateNeeded();
        int state = lastState;
        refresh(state != MapItem.mapView.getCameraZoom());
        lastState = MapItem.mapView.getCameraZoom();
        return refreshNeeded;
    }
}
