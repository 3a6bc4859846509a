package app.alarmstate;

import app.elmevio.TrackActionListener;

/**
 * The fused provider registers and unregisters with this same instance as its listener key.
 */
public final class LocationSourceHolder {
    public final TrackActionListener locationSource;

    public LocationSourceHolder(TrackActionListener locationSource) {
        this.locationSource = locationSource;
    }
}
