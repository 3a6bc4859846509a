package app.geocode;

import android.location.Address;

import app.api.RetrofitFactory;
import app.coroutines5.CoroutineStateMachine;
import app.values.NotImplementedException;

import coroutines.CoroutineLauncher;
import coroutine.ScopeFactory;

import geocoding.ConfigFactory;

import java.util.ArrayList;
import java.util.Objects;

import locus.api.objects.extra.Location;

import mapbox.MapboxApi;

import scheduling.DispatcherMain;

import app.json.JsonFactory;

/**
 * Mapbox geocoding through a Retrofit client; reverse lookup always throws
 * NotImplementedException.
 */
public final class MapboxGeocoder extends ConfigFactory {

    public final MapboxApi mapboxApi;

    /**
     * Each instance builds its own Retrofit client.
     */
    public MapboxGeocoder() {
        final var r = RetrofitFactory.create("https://api.mapbox.com", JsonFactory.createConverterFactory(null, null, 7), null);
        mapboxApi = r.b(MapboxApi.class);
    }

    @Override
    public final void geocode(String query, int limit, Location location, ArrayList<Address> result) {
        Objects.requireNonNull(query);

        // Only the query reaches the coroutine, which is started in a main-dispatcher scope.
        // Limit, location and result are not passed to it.
        CoroutineLauncher.launch(ScopeFactory.createScope(DispatcherMain.INSTANCE),
                null, null, new CoroutineStateMachine(this, query, null, 10), 3);
    }

    @Override
    public final void reverseGeocode(double lat, double lon, ArrayList<Address> result) {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented");
    }

}
