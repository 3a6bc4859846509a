package app.map.action;

import androidx.annotation.NonNull;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.Priority;
import altitude.UpdateMode;
import location.source.LocationListenerImpl;
import locus.api.objects.extra.Location;

/**
 * Location updates of one map content ({@link MapContent#locationListener}): while it listens
 * (from the start of the map view that draws the content until that view stops or is destroyed),
 * each new location moves the camera onto it when the camera is centred on the position, tells
 * the content's map listeners (map controls) and repaints the map. Updates are handled on the
 * main thread.
 */
public final class MapLocationListener implements LocationListener2 {

    @NonNull
    public final MapContent content;

    private boolean listening;

    public MapLocationListener(@NonNull MapContent content) {
        this.content = content;
    }

    /** Starts receiving the app's location updates; does nothing while already listening. */
    public synchronized void startListening() {
        if (listening) {
            return;
        }
        listening = true;
        GnssSourceManager.INSTANCE.addListener(this);
    }

    /** Stops receiving the app's location updates; does nothing while not listening. */
    public synchronized void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        GnssSourceManager.INSTANCE.removeListener(this);
    }

    /** True between {@link #startListening()} and {@link #stopListening()}. */
    public synchronized boolean isListening() {
        return listening;
    }

    /** The map needs locations only while it is shown. */
    @NonNull
    @Override
    public UpdateMode getUpdateMode() {
        return UpdateMode.FOREGROUND;
    }

    @NonNull
    @Override
    public Priority getPriority() {
        return Priority.MEDIUM;
    }

    @Override
    public void onLocation(@NonNull Location location) {
        content.mainHandler.post(() -> {
            if (!isListening()) {
                return;
            }
            // the camera follows the position only while it is centred on it
            boolean follow = content.cameraController.isCenterLocked();
            if (follow) {
                content.cameraController.moveCenter(location, true, null, false);
            }
            for (MapEventListener listener : content.mapListeners) {
                // the location source that takes its locations from this map (ListenerLocationSource)
                // gave the app this one: handed back, it would come round again without end
                if (!(listener instanceof LocationListenerImpl)) {
                    listener.onLocationChanged(location, follow);
                }
            }
            content.repaintView();
        });
    }
}
