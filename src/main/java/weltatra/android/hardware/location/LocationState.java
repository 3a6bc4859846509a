package weltatra.android.hardware.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import weltatra.android.utils.Logger;
import weltatra.android.utils.geometry.Point2D;

/**
 * Keeps the current location of the device and hands its changes to registered
 * {@link LocationEventListener}s. The location comes from the hardware providers (GPS, with the
 * network provider as a fallback) while the GPS is on, or is set directly (the map centre) while
 * it is off. {@link #getLocation()} never returns null.
 */
public class LocationState {

	private static final String TAG = "LocationState";

	/** values of the GPS events passed to onGpsStatusChanged (as in android.location.GpsStatus) */
	private static final int GPS_EVENT_STARTED = 1;
	private static final int GPS_EVENT_STOPPED = 2;
	private static final int GPS_EVENT_FIRST_FIX = 3;
	private static final int GPS_EVENT_SATELLITE_STATUS = 4;

	/** minimal time between hardware updates [ms] */
	private static final long UPDATE_INTERVAL = 1000L;
	/** a network location replaces a GPS fix only when the fix is older than this [ms] */
	private static final long GPS_FIX_VALIDITY = 20000L;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<LocationEventListener> listeners = new ArrayList<LocationEventListener>();

	private Location location;
	private boolean gpsOn = false;
	private boolean simulating = false;
	private long lastGpsFixTime = 0L;
	private int satUsed = 0;
	private int satVisible = 0;

	private LocationListener hardwareListener;
	private GnssStatus.Callback gnssCallback;

	public LocationState(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.location = new Location("");
		// start from the newest location known to the system, if any
		try {
			LocationManager lm = getLocationManager();
			if (lm != null) {
				Location best = null;
				for (String provider : lm.getProviders(true)) {
					Location loc = lm.getLastKnownLocation(provider);
					if (loc != null && (best == null || loc.getTime() > best.getTime())) {
						best = loc;
					}
				}
				if (best != null) {
					location = new Location(best);
				}
			}
		} catch (SecurityException e) {
			Logger.w(TAG, "LocationState(), no permission for last known location");
		}
	}

	private LocationManager getLocationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Current location, never null.
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Registers a listener (once), listeners are kept ordered by their priority, the highest
	 * first.
	 */
	public void addLocationChangeListener(LocationEventListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				Collections.sort(listeners, new Comparator<LocationEventListener>() {
					@Override
					public int compare(LocationEventListener l1, LocationEventListener l2) {
						return l2.getPriority() - l1.getPriority();
					}
				});
			}
		}
	}

	public void removeLocationChangeListener(LocationEventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * True while the hardware location providers are requested (GPS switched on by the user).
	 */
	public boolean isActuallyHardwareGpsOn() {
		return gpsOn;
	}

	/**
	 * True when the GPS is on and the current location comes from the GPS provider.
	 */
	public boolean isActualLocationHardwareGps() {
		return gpsOn && LocationManager.GPS_PROVIDER.equals(location.getProvider());
	}

	/**
	 * True when the GPS is on but the current location comes from the network provider.
	 */
	public boolean isActualLocationHardwareNetwork() {
		return gpsOn && LocationManager.NETWORK_PROVIDER.equals(location.getProvider());
	}

	/**
	 * True when the current location was set directly (not by a hardware provider) while the GPS
	 * is off.
	 */
	public boolean isSimulating() {
		return simulating && !gpsOn;
	}

	/**
	 * Used count (x) and visible count (y) of the satellites from the last GNSS status.
	 */
	public Point2D.Int getSatCount() {
		return new Point2D.Int(satUsed, satVisible);
	}

	/**
	 * Sets the location without any hardware provider and passes it to the listeners.
	 */
	public void setLocationDirectly(Location loc) {
		if (loc == null) {
			return;
		}
		location = new Location(loc);
		simulating = true;
		notifyLocationChanged(location);
	}

	/**
	 * Starts the GPS (and the network provider as a fallback) and the satellite status.
	 */
	public void setGpsOn() {
		if (gpsOn) {
			return;
		}
		LocationManager lm = getLocationManager();
		if (lm == null) {
			return;
		}
		hardwareListener = new HardwareListener();
		try {
			boolean requested = false;
			if (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0.0f,
						hardwareListener, Looper.getMainLooper());
				requested = true;
			}
			if (lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL, 0.0f,
						hardwareListener, Looper.getMainLooper());
				requested = true;
			}
			if (!requested) {
				Logger.w(TAG, "setGpsOn(), no hardware provider");
				hardwareListener = null;
				return;
			}
			gnssCallback = new GnssCallback();
			lm.registerGnssStatusCallback(gnssCallback, handler);
			gpsOn = true;
			simulating = false;
			Logger.d(TAG, "setGpsOn(), started");
		} catch (SecurityException e) {
			Logger.e(TAG, "setGpsOn(), missing location permission", e);
			lm.removeUpdates(hardwareListener);
			hardwareListener = null;
			gnssCallback = null;
		}
	}

	/**
	 * Stops the hardware providers; the last location is kept.
	 */
	public void setGpsOff() {
		LocationManager lm = getLocationManager();
		if (lm != null) {
			if (hardwareListener != null) {
				lm.removeUpdates(hardwareListener);
			}
			if (gnssCallback != null) {
				lm.unregisterGnssStatusCallback(gnssCallback);
			}
		}
		hardwareListener = null;
		gnssCallback = null;
		boolean wasOn = gpsOn;
		gpsOn = false;
		satUsed = 0;
		satVisible = 0;
		if (wasOn) {
			notifyGpsStatusChanged(GPS_EVENT_STOPPED, new ArrayList<SatellitePosition>());
		}
		Logger.d(TAG, "setGpsOff()");
	}

	private void onHardwareLocation(Location loc) {
		if (!gpsOn || loc == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (LocationManager.GPS_PROVIDER.equals(loc.getProvider())) {
			lastGpsFixTime = now;
		} else if (now - lastGpsFixTime < GPS_FIX_VALIDITY) {
			// a fresh GPS fix is better than any network location
			return;
		}
		location = new Location(loc);
		simulating = false;
		notifyLocationChanged(location);
	}

	private ArrayList<LocationEventListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<LocationEventListener>(listeners);
		}
	}

	private void notifyLocationChanged(Location loc) {
		for (LocationEventListener l : copyListeners()) {
			try {
				l.onLocationChanged(loc);
			} catch (Exception e) {
				Logger.e(TAG, "notifyLocationChanged(), " + l, e);
			}
		}
	}

	private void notifyGpsStatusChanged(int event, ArrayList<SatellitePosition> satellites) {
		for (LocationEventListener l : copyListeners()) {
			try {
				l.onGpsStatusChanged(event, satellites);
			} catch (Exception e) {
				Logger.e(TAG, "notifyGpsStatusChanged(), " + l, e);
			}
		}
	}

	private final class HardwareListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			onHardwareLocation(loc);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			for (LocationEventListener l : copyListeners()) {
				l.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	private final class GnssCallback extends GnssStatus.Callback {

		@Override
		public void onStarted() {
			notifyGpsStatusChanged(GPS_EVENT_STARTED, new ArrayList<SatellitePosition>());
		}

		@Override
		public void onStopped() {
			notifyGpsStatusChanged(GPS_EVENT_STOPPED, new ArrayList<SatellitePosition>());
		}

		@Override
		public void onFirstFix(int ttffMillis) {
			notifyGpsStatusChanged(GPS_EVENT_FIRST_FIX, new ArrayList<SatellitePosition>());
		}

		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			int count = status.getSatelliteCount();
			ArrayList<SatellitePosition> satellites = new ArrayList<SatellitePosition>(count);
			int used = 0;
			for (int i = 0; i < count; i++) {
				boolean fixed = status.usedInFix(i);
				if (fixed) {
					used++;
				}
				satellites.add(new SatellitePosition(status.getSvid(i), status.getAzimuthDegrees(i),
						status.getElevationDegrees(i), status.getCn0DbHz(i), fixed));
			}
			satUsed = used;
			satVisible = count;
			notifyGpsStatusChanged(GPS_EVENT_SATELLITE_STATUS, satellites);
		}
	}
}
