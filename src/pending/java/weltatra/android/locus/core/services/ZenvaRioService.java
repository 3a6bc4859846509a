package weltatra.android.locus.core.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dradenia.locus.hardware.location.LocationListener2;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.AlertNotification;

import java.util.ArrayList;

import locus.api.objects.extra.h;
import locus.api.objects.extra.j;
import locus.api.objects.extra.o;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.PoiMapItem;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Service showing an alert about nearby POI.
 */
public class ZenvaRioService extends CustomService
		implements LocationListener2 {

	/**
	 * Interface for POI alert listening
	 */
	public interface ZenvaRioListener {
		public void onAlertStart();
		public void onAlertStop();
	}
	
	/**
	 * List of current POI alert listeners
	 */	
	static ArrayList listeners = new ArrayList();
	
	/** 
	 * Add new POI Alert Listener
	 * @param listener ZenvaRioListener
	 */
	public static void addListener(ZenvaRioListener listener) {
		// The list is static and shared by all instances. It is not synchronized, so add and
		// remove calls must not race with notification loops.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	/** 
	 * Remove POI Alert Listener
	 * @param listener ZenvaRioListener
	 */
	public static void removeListener(ZenvaRioListener listener) {
		if ((listener != null) && listeners.contains(listener))
			listeners.remove(listener);
	}

    /**
	 * Tag for identifying current instance
	 */
	static final String TAG = "ZenvaRioService";

	private int alertDistance;
	private boolean soundEnabled;
	int soundType;
	AlertNotification notification;
	int soundPause;
	/**
	 * Variable that reflects if service is running
	 */
	public static boolean running = false;
	private ArrayList nearbyPois;
	private long lastNotifyTime;
	private PoiMapItem poiMapItem;
	/**
	 * A single instance, so that handler.removeCallbacks can cancel a pending stop.
	 */
	Runnable stopSoundTask = new PoiStopTask(this);
	Handler handler;

	private ArrayList excludedFolderIds;
	private ArrayList pois;
	private final Object poisLock = new Object();

	/**
	 * For refreshing POI of running service from activity
	 * @param activity activity
	 */
	public static void refreshPoi(Activity activity) {
		if (running) {
            Intent intent = new Intent(activity, ZenvaRioService.class);
			intent.putExtra("EXTRA_REFRESH_POI", true);
			activity.startService(intent);
		}
	}
	
	/**
	 * Function for terminating alert sound
	 * @param activity activity
	 */
	public static void endSoundPlay(Activity activity) {
		if (running) {
            Intent intent = new Intent(activity, ZenvaRioService.class);
			intent.putExtra("EXTRA_END_SOUND_PLAY", true);
			activity.startService(intent);
		}		
	}
	
	/**
	 * Function for terminate service
	 * @param activity activity
	 */
	public static void finishAlerts(Activity activity) {
		if (running) {
            Intent intent = new Intent(activity, ZenvaRioService.class);
			intent.putExtra("EXTRA_FINISH", true);
			activity.startService(intent);
		}
	}

    /**
     * @inheritDoc
     */
    @Override
    public final boolean isRunningAsService() {
        return true;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final boolean isForegroundEnabled() {
        // The handler is bound to the thread creating the service. Sound and notification tasks
        // are posted to it.
        handler = new Handler();
        return true;
    }

// SERVICE FUNCTIONALITY

	@Override
    public final int handleStartCommand(Intent intent) {

        // intent could be null
        if(intent == null) {
            // A null intent stops the service instead of restarting alerts with default state.
            stopForegroundCompat2();
            return START_NOT_STICKY;
        }
		if (intent.getBooleanExtra("EXTRA_FINISH", false)) {
            stopForegroundCompat2();
			return START_NOT_STICKY;
		}
		
		if (intent.getBooleanExtra("EXTRA_REFRESH_POI", false)) {
			synchronized (poisLock) {
				// re-read POI files
				pois = GeoDataFormatter.loadPois(excludedFolderIds);
				// process new location
				onLocationChanged(LocationProvider.getLastLocation());
			}
			return START_NOT_STICKY;
		}
		
		if (intent.getBooleanExtra("EXTRA_END_SOUND_PLAY", false)) {
			stopAlerting();
			return START_NOT_STICKY;
		}
		
		// notify listeners about service restart
		notifyListenersStop();
		
		// set service running
		running = true;

		alertDistance = getAlertDistance();

		// read values
		soundEnabled = AppSettings2.getBoolean("KEY_B_POI_ALERT_SOUND_ENABLED", true);
		// soundType is reread only here, so notifyListenersStop above used the value from the
		// previous start.
		soundType = AppSettings2.getInt("KEY_I_POI_ALERT_SOUND_TYPE", 0);
        soundPause = AppSettings2.getInt("KEY_I_POI_ALERT_SOUND_PAUSE", 0);
        excludedFolderIds = loadExcludedFolders();
        notification = new AlertNotification(this, "POI_ALERT");			

        // show alert
		pois = GeoDataFormatter.loadPois(excludedFolderIds);
		// Starts empty, so every POI already in range at start counts as new and triggers an
		// alert.
		nearbyPois = new ArrayList();
		poiMapItem = new PoiMapItem();
		poiMapItem.setPriority(3);
        // This key must match the one used by getItem in onLocationChanged and by removeItem in
        // resetNotificationConfig.
        AppContext.getMapItems().addItem("MAP_ITEM_NAME - ZenvaRioService", poiMapItem);

		// prepare listener & visual notification
		LocationProvider.addListener(this);
		// Also sets lastNotifyTime, which the 2000 ms throttle in onLocationChanged relies on.
		updateNotification();

		// process current location
		onLocationChanged(LocationProvider.getLastLocation());

		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public final boolean isListenerEnabled() {
		return true;
	}

    /**
     * @inheritDoc
     */
    @Override
    public final void resetNotificationConfig() {
		// Cleared before cleanup, so the static helpers stop sending intents even if a later step
		// throws.
		running = false;
		try {
			LocationProvider.removeListener(this);
            AppContext.getMapItems().removeItem("MAP_ITEM_NAME - ZenvaRioService");
            MapController.refreshMap();
			stopAlerting();
		} catch (Exception ex) {
			Logger.logError(TAG, "customOnDestroy()", ex);
		}
	}
	
	@Override
	public final String getListenerName() {
		return TAG;
	}

    /**
     * @inheritDoc
     */
    @Override
    public final int getNotificationId() {
		return 103;
	}

    /**
     * @inheritDoc
     */
    @Override
    public final int getNotificationIcon() {
		return R.drawable.ic_notify_poi_alert;
	}

    /**
     * @inheritDoc
     */
    @Override
    public final String getTicker() {
		return getString(R.string.poi_alert);
	}

    /**
     * @inheritDoc
     */
    @Override
    public final String getContentTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.poi_alert));
        // The distance suffix is omitted when the distance is zero or negative.
        if (alertDistance > 0.0D) {
            sb.append(" (")
                    .append(FormatUtils.formatDistance(alertDistance, false))
                    .append(")");
        }
        return sb.toString();
	}

    /**
     * @inheritDoc
     */
    @Override
    public final String getContentText() {

        // check empty POI
		if (pois == null) {
			return "";
		} else {
            synchronized (poisLock) {
                // Any count other than one shows the count, including "0". Exactly one shows its
                // name and current distance.
                if ((nearbyPois == null) || (nearbyPois.size() != 1)) {
                        return getString(R.string.X_points_in_range, String.valueOf(nearbyPois.size()));
                } else if (nearbyPois.size() == 1) {
                    o wpt = (o) nearbyPois.get(0);
                    double dist = wpt.l().b(LocationProvider.getLocation(false));
                    return wpt.a() + ", " + FormatUtils.formatDistance(dist, false);
                } else {
                    return "";
                }
            }
		}
	}
	
	/**
	 * Called in location update and updates the alert view if needed
	 * @param loc new location
	 */
    @Override
	public final void onLocationChanged(j loc) {
        synchronized (poisLock) {
            // recalculate distances
            h.a(pois, loc);

            ArrayList inRange = new ArrayList();
            for (int i = 0; i < pois.size(); i++) {
                // Strict comparison: a POI at exactly alertDistance is out of range.
                if (((o) pois.get(i)).i < alertDistance) {
                    inRange.add((o) pois.get(i));
                }
            }
            // Alerting stops only on the transition from some POIs in range to none.
            if ((nearbyPois != null) && (nearbyPois.size() > 0) && (inRange.size() == 0)) {
                stopAlerting();
            }
            boolean hasNewPoi = false;
            for (int i = 0; i < inRange.size(); i++) {
                o wpt = (o) inRange.get(i);
                // Uses equals on the waypoint, so a POI counts as new only if it was not in the
                // previous in-range list.
                if (!nearbyPois.contains(wpt)) {
                    hasNewPoi = true;
                    break;
                }
            }
            nearbyPois = inRange;

            if ((hasNewPoi) && (soundEnabled)) {
                // A pending stop is cancelled first so it cannot cut the new alert short.
                handler.removeCallbacks(stopSoundTask);
                handler.post(new PoiSoundStartTask(this));
            }
            // Refreshes the notification on a new POI, otherwise at most once per 2000 ms after
            // the last update.
            if ((hasNewPoi) || (System.currentTimeMillis() - lastNotifyTime > 2000L)) {
                handler.post(new PoiUpdateTask(this));
            }

            ((PoiMapItem) AppContext.getMapItems().getItem("MAP_ITEM_NAME - ZenvaRioService")).setPoints(inRange);
            MapController.refreshMap();
        }
	}
	
	@Override
	public final void onStatusChanged(int status, ArrayList items) {
		// not used here
	}
	
	@Override
	public final int getListenerType() {
		return 0;
	}
	
	@Override
	public final void updateNotification() {
		lastNotifyTime = System.currentTimeMillis();
		super.updateNotification();
	}

    /**
	 * Stop current sound playing if any
	 */
	private void stopAlerting() {
		handler.removeCallbacks(stopSoundTask);
		notifyListenersStop();
	}

	/**
	 * Notify listeners that is time to start
	 * @param service running service
	 */
	static void notifyListenersStart(ZenvaRioService service) {
		// Listeners are notified only when soundType is 1. Other values leave them untouched.
		if (service.soundType == 1) {
			for (ZenvaRioListener l : (ArrayList<ZenvaRioListener>)listeners) {
				l.onAlertStart();
			}
		}
	}
	
	/**
	 * Notify listeners that is time to stop  
	 */
	private void notifyListenersStop() {
  		if (this.soundType == 1) {
  			for (ZenvaRioListener l : (ArrayList<ZenvaRioListener>)listeners) {
  				l.onAlertStop();
  			}
  		}
	}
	
	// STATIC SETTINGS
	
	/**
	 * Get distance set up by user
	 * @return distance
	 */
	public static int getAlertDistance() {
		// Default 500 when the setting is absent.
		return AppSettings2.getInt("KEY_I_POI_ALERT_DISTANCE", 500);
	}

	/**
	 * Determine if sound should be signaled
	 * @return true if actual state is enable, false otherwise
	 */
	public static boolean isSoundEnabled() {
		return AppSettings2.getBoolean("KEY_B_POI_ALERT_SOUND_ENABLED", true);
	}

	/**
	 * Get sound type
	 * @return sound type
	 */
	public static int getSoundType() {
		return AppSettings2.getInt("KEY_I_POI_ALERT_SOUND_TYPE", 0);
	}

    /**
     * Get sound pause
     * @return sound pause
     */
    public static int getSoundPause() {
        return AppSettings2.getInt("KEY_I_POI_ALERT_SOUND_PAUSE", 0);
    }

	/**
	 * Get list of excluded folders represented as numbers
	 * @return list of excluded folders
	 */
	public static ArrayList loadExcludedFolders() {
		// get excluded folders from settings
		ArrayList<String> values = AppSettings2.getList("KEY_A_POI_ALERT_EXCLUDE_FOLDERS");
		// Drops duplicate ids while keeping their first-seen order.
		ArrayList<Long> result = new ArrayList<Long>();
		
		// process values
		for (String id : values) {
			long key = StreamUtils.parseLong(id);
			if (!result.contains(key))
				result.add(key);
		}
		
		return result;
	}

	/**
	 * Save parameter list from Poi alert service settings
	 * @param distance distance
	 * @param enableSound sound state
     * @param soundType sound type
	 * @param soundPause sound pause
	 * @param excluded list of excluded folders
	 */
	public static void saveSettings(int distance, boolean enableSound, int soundType, int soundPause, ArrayList excluded) {
		// set params
		AppSettings2.setInt("KEY_I_POI_ALERT_DISTANCE", distance);
		AppSettings2.setBoolean("KEY_B_POI_ALERT_SOUND_ENABLED", enableSound);
		AppSettings2.setInt("KEY_I_POI_ALERT_SOUND_TYPE", soundType);
        AppSettings2.setInt("KEY_I_POI_ALERT_SOUND_PAUSE", soundPause);
        ArrayList<String> excludedIds = new ArrayList<String>();
		// Elements must be Long. Any other type throws ClassCastException from this loop.
		for (Long exclId : (ArrayList<Long>)excluded) {
			excludedIds.add(String.valueOf(exclId));
		}
		AppSettings2.setList("KEY_A_POI_ALERT_EXCLUDE_FOLDERS", excludedIds);
	}
}
