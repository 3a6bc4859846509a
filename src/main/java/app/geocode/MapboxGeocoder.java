/*
 * Runs forward geocoding through a Retrofit-built client for the service root URL. The lookup
 * itself is handed to MapboxSearch.geocodeTask inside a blocking coroutine on the IO dispatcher.
 */
package app.geocode;

import android.location.Address;

import app.api.RetrofitFactory;
import kotlin.NotImplementedError;

import kotlinx.coroutines.BuildersKt;

import geocoding.ConfigFactory;

import java.util.ArrayList;
import java.util.Objects;

import locus.api.objects.extra.Location;

import mapbox.MapboxApi;

import kotlinx.coroutines.Dispatchers;

import app.json.JsonFactory;

public final class MapboxGeocoder extends ConfigFactory {

    public final MapboxApi mapboxApi;

    /**
     * The client is built once in the constructor and stored in mapboxApi, and geocodeTask is
     * handed this instance.
     */
    public MapboxGeocoder() {
        final var r = RetrofitFactory.create("https://api.mapbox.com", JsonFactory.createConverterFactory(null, null, 7), null);
        mapboxApi = r.create(MapboxApi.class);
    }

    @Override
    public final void geocode(String query, int limit, Location location, ArrayList<Address> result) {
        Objects.requireNonNull(query);

        // The lookup blocks until the coroutine has appended its addresses to result.
        try {
            // The calling thread waits here until the coroutine finishes, so this must not be
            // called from a thread that cannot block.
            BuildersKt.runBlocking(Dispatchers.getIO(), MapboxSearch.geocodeTask(this, query, limit, location, result));
        } catch (InterruptedException e) {
            // Interruption ends the wait early. The thread's interrupt flag is set again so
            // callers can still detect it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void reverseGeocode(double lat, double lon, ArrayList<Address> result) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

}
