package weltatra.android.hardware.location;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Receiver of the location events that {@link LocationState} hands out. Listeners are notified in
 * the order of their priority, the highest first.
 */
public interface LocationEventListener {

	/**
	 * New location, from a hardware provider or set directly.
	 */
	void onLocationChanged(Location location);

	/**
	 * Change of the GPS engine state or of the visible satellites.
	 *
	 * @param event one of the android.location.GpsStatus GPS_EVENT_* values
	 * @param satellites satellites currently visible (empty when none)
	 */
	void onGpsStatusChanged(int event, ArrayList<SatellitePosition> satellites);

	/**
	 * Status change of a location provider.
	 */
	void onStatusChanged(String provider, int status, Bundle extras);

	/**
	 * Order of notification, the highest value is notified first.
	 */
	int getPriority();
}
