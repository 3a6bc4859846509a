package app.map.action;

import androidx.annotation.NonNull;

import app.map.camera.CameraState;
import locus.api.objects.extra.Location;

/**
 * The location that a map content shows: the centre of its camera. Screens that take "the map's
 * location" instead of the GPS one read it here (the coordinates info panel, a location set on
 * the map as the GPS source, a point picked from the map, a track recorder's import).
 */
public final class MapLocationHolder {

    /** Content whose camera centre is read. */
    @NonNull
    public final MapContent mapContent;

    public MapLocationHolder(@NonNull MapContent mapContent) {
        this.mapContent = mapContent;
    }

    /** A new location at the camera centre (each call gives its own copy). */
    @NonNull
    public Location get() {
        CameraState camera = mapContent.cameraState;
        Location location = new Location(camera.latitude, camera.longitude);
        location.setProvider("map");
        return location;
    }

    /** Same as {@link #get()}. */
    @NonNull
    public Location getLocation() {
        return get();
    }

    /** Same as {@link #get()}: the last position the camera was moved to. */
    @NonNull
    public Location getLastLocation() {
        return get();
    }
}
