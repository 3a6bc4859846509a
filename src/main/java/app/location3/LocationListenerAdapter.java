/*
 * Lets a LocationListener take batched updates by passing each Location in the list, in order, to
 * the single-location onLocationChanged; an empty list makes no calls. The remaining callbacks
 * default to doing nothing, so an implementer only has to supply the single-location method.
 */
package app.location3;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;


import java.util.List;

public interface LocationListenerAdapter extends LocationListener {
    @Override
    default void onLocationChanged(List list){
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LocationListener listener = ((LocationListener) this);
            Location location = (Location) list.get(i);
            listener.onLocationChanged(location);
        }
    }

    @Override
    default void onFlushComplete(int requestCode) {
    }

    @Override
    default void onProviderEnabled(String provider) {
    }

    @Override
    default void onProviderDisabled(String provider) {
    }

    @Override
    default void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
