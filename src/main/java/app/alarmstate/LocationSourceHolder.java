package app.alarmstate;

import app.elmevio.TrackActionListener;

/**
 * The fused provider registers and unregisters with this same instance as its listener key.
 */
public final class LocationSourceHolder implements com.google.android.gms.location.LocationListener {
    public final TrackActionListener locationSource;

    public LocationSourceHolder(TrackActionListener locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * Each location of the fused client goes to the provider that registered this holder, in the
     * app's location form, as the platform GPS listener hands on its fixes.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        FusedLocationProvider provider = (FusedLocationProvider) this.locationSource.owner;
        provider.handleNewLocation2(app.description2.GeoDataUtils.convertLocation(location), false);
    }
}
