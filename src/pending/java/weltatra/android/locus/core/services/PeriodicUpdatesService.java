/*
 * Runs a timer-driven loop that broadcasts map, location, sensor, track-recording and guiding
 * state to whichever of three receiver groups currently exists. Start, stop, show-dashboard and
 * hide-dashboard requests all arrive as start intents carrying an "action" extra, and
 * handleStartCommand dispatches on it. handleStartCommand also refreshes cached flags telling
 * makeUpdate which broadcasts to build. makeUpdate works under the shared lock and ends, on every
 * path, by calling scheduleUpdate, which queues an UpdateTask one second later on the same timer.
 * resetNotificationConfig cancels and nulls that timer, after which scheduleUpdate queues nothing.
 */
package weltatra.android.locus.core.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.dradenia.locus.guiding.Guide;
import com.dradenia.locus.guiding.SimpleGuide;
import com.dradenia.locus.guiding.TrackGuide;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.hardware.sensors.SensorUtils;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.utils.Geometry2;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;
import java.util.Timer;

import locus.api.android.c.a_2;
import locus.api.objects.extra.j;
import locus.api.objects.extra.o;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.BroadcastUtils;

/**
 * Service for dealing with periodic updates
 */
public class PeriodicUpdatesService extends CustomService {

    /**
     * Read and replaced only under lock; null after resetNotificationConfig, which turns
     * scheduleUpdate into a no-op.
     */
    private Timer timer;
    /**
     * Cached by refreshReceiverFlags so each update does not query receivers again; false until
     * the first ACTION_START.
     */
    boolean hasLocusReceivers = false;
	boolean hasApiReceivers = false;
	/**
	 * Created only by ACTION_START and nulled on reset, so show and hide requests are ignored
	 * outside that span.
	 */
	private ArrayList dashboardIds = null;
	
    boolean hasDashboards = false;
// STATIC VARIABLES
	/**
	 * Variable that reflects if service is running
	 */
	private static boolean running = false;

    /**
     * Static, so it guards the timer and update broadcasting across any service instances.
     */
    static final Object lock = new Object();

    /**
	 * For starting periodic updates service
	 * @param context context
	 */
	public static void startPeriodicUpdates(Context context) {
		// start service
        Intent intent = new Intent(context, PeriodicUpdatesService.class);
		// handleStartCommand reads this "action" extra; a missing or empty value makes the intent
		// a no-op.
		intent.putExtra("action", "ACTION_START");
		context.startService(intent);
	}
	
	/**
	 * Function for terminate service
	 * @param context context
	 */
	public static void stopPeriodicUpdates(Context context) {
		// stop service
        Intent intent = new Intent(context, PeriodicUpdatesService.class);
		intent.putExtra("action", "ACTION_STOP");
		context.startService(intent);
	}
	
	/**
	 * Register dashboard that should receive updates, if service is running
	 * @param context context
	 * @param dashId dashboard id
	 */
	public static void showDashboard(Context context, String dashId) {
		// The request is dropped while the service is not running, so a dashboard shown before
		// ACTION_START is not registered.
		if (PeriodicUpdatesService.running) {	            
            Intent intent = new Intent(context, PeriodicUpdatesService.class);
			intent.putExtra("action", "ACTION_SHOW_DASH");
			intent.putExtra("id", dashId);
			context.startService(intent);
		}
	}
	
	/**
	 * Unregister dashboard from updates, if service is running
	 * @param context context
	 * @param dashId dashboard id
	 */
	public static void hideDashboard(Context context, String dashId) {
		if (PeriodicUpdatesService.running) {	            
            Intent intent = new Intent(context, PeriodicUpdatesService.class);
			intent.putExtra("action", "ACTION_HIDE_DASH");
			intent.putExtra("id", dashId);
			context.startService(intent);
		}
	}

    @Override
    public final boolean isRunningAsService() {
        return false;
    }

    @Override
    public final boolean isForegroundEnabled() {
        // Creating a timer here is a side effect; ACTION_START cancels it and installs its own.
        timer = new Timer();
        return true;
    }

// SERVICE FUNCTIONALITY

    @Override
    public final int handleStartCommand(Intent intent) {
        // check if valid intent is represented
        if (intent == null)
            return START_NOT_STICKY;
        String action = intent.getStringExtra("action");
        if (TextUtils.isEmpty(action))
            return START_NOT_STICKY;

        // Replaces the dashboard list, so dashboards registered before a restart are forgotten.
        if (action.equals("ACTION_START")) { // service started
            // init variables
            dashboardIds = new ArrayList();

            // refresh receiver flags
            refreshReceiverFlags();

            // cancel any old timers
            synchronized (lock) {
                // Cancelling first keeps a repeated ACTION_START from leaving two update chains
                // running on separate timers.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();

                // schedule initial start
                timer.schedule(new StartUpdateTask(this), 2000);
            }

            // set running state
            running = true;

        } else if (action.equals("ACTION_SHOW_DASH")) {
            String newId = intent.getStringExtra("id");
            // Duplicate ids are ignored, so a dashboard shown twice needs only one hide to be
            // removed.
            if (!TextUtils.isEmpty(newId) && dashboardIds != null && !dashboardIds.contains(newId)) {
                dashboardIds.add(newId);
                refreshReceiverFlags();
            }

        } else if (action.equals("ACTION_HIDE_DASH")) {
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id) && dashboardIds != null && dashboardIds.contains(id)) {
                dashboardIds.remove(id);
                refreshReceiverFlags();
            }

        } else if (action.equals("ACTION_STOP")) { // service ended
            // Cleared before leaving the foreground, so later show or hide calls from the static
            // helpers are not sent.
            running = false;
            stopForegroundCompat2();
        }
        return START_NOT_STICKY;
    }

    /**
     * Example: two matching receivers for the Locus action and none for the API action give
     * hasLocusReceivers true and hasApiReceivers false.
     */
    private void refreshReceiverFlags() {
        hasLocusReceivers = BroadcastUtils.findReceivers("weltatra.android.locus.PERIODIC_UPDATE",
                new ArrayList()).size() > 0;
        hasApiReceivers = BroadcastUtils.findReceivers("locus.api.android.ACTION_PERIODIC_UPDATE",
                new ArrayList()).size() > 0;
        hasDashboards = dashboardIds != null && dashboardIds.size() > 0;
    }

    @Override
    public final void resetNotificationConfig() {
        // Holding the lock here means a concurrent scheduleUpdate either finishes before the
        // cancel or sees a null timer; it never schedules onto a cancelled Timer, which would
        // throw IllegalStateException.
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            hasLocusReceivers = false;
            hasApiReceivers = false;
            dashboardIds = null;
            hasDashboards = false;
        }
    }

    @Override
    public final int getNotificationId() {
        return 0;
    }

    @Override
    public final int getNotificationIcon() {
        return 0;
    }

    @Override
    public final String getTicker() {
        return null;
    }

    @Override
    public final String getContentTitle() {
        return null;
    }

    @Override
    public final String getContentText() {
        return null;
    }

	// INTERNAL FUNCTIONS
	static boolean isMapReady() {
		// The order matters: getMapContent is reached only after mainActivity is non-null and the
		// context reports initialization.
		return AppContext.mainActivity != null
				&& AppContext.isInitialized()
				&& AppContext.getMapContent().getMapView() != null;		
	}

	/**
	 * Send all required update broadcasts and schedule the next update
	 * @param service running service
	 */
	static void makeUpdate(PeriodicUpdatesService service) {
		// The cheap check outside the lock skips waiting when the map is absent; it is repeated
		// inside because the map can disappear while the lock is awaited.
		if (isMapReady()) {
			synchronized (lock) {
				try {
					if (isMapReady()) {
						// This setting gates only the Locus and API broadcasts; dashboards keep
						// updating when it is off.
						if (AppSettings.periodicUpdatesEnabled) {
							if (service.hasLocusReceivers) {
								Intent intent = new Intent("weltatra.android.locus.PERIODIC_UPDATE");
								intent.putExtra("visibility_map_screen",
										AppContext.getMapContent().getMapScreen() != null);
								intent.putExtra("location_map_center",
										a_2.a(MapController.getMapCenter()));
								// The GPS extra is omitted without a fix, so receivers must handle
								// its absence.
								if (LocationProvider.hasGpsFix()) {
									intent.putExtra("location_gps",
											a_2.a(LocationProvider.getLastLocation()));
								}
								// The two corners of the map bounding box are converted and sent
								// as a two-element array.
								j[] bb = AppContext.getMapContent().getMapView().getBoundingBox();
								intent.putExtra("map_bounding_box",
										new Location[] {a_2.a(bb[0]), a_2.a(bb[1])});
								intent.putExtra("map_zoom_level", AppContext.getMapContent().getZoomLevel());
								intent.putExtra("activity_track_record_recording", RecordingState.recording);
								intent.putExtra("activity_track_record_paused", RecordingState.paused);
								intent.putExtra("activity_track_record_distance", RecordingState.distance);
								intent.putExtra("activity_track_record_time", RecordingState.getTime());
								intent.putExtra("activity_track_record_points", RecordingState.points);
								service.sendBroadcast(intent);
							}
							if (service.hasApiReceivers) {
								service.sendBroadcast(
										service.createUpdateIntent("locus.api.android.ACTION_PERIODIC_UPDATE"));
							}
						}
						if (service.hasDashboards) {
							service.sendBroadcast(service.createUpdateIntent("BROADCAST_ACTION_DASHBOARD"));
						}
						// Rescheduling happens after every broadcast succeeded. An exception
						// is logged and the next update is still scheduled.
						service.scheduleUpdate();
					}
				} catch (Exception e) {
					Logger.logError("PeriodicUpdatesService", "makeUpdate()", e);
					// Rescheduling after a failure keeps one bad update from ending the loop.
					service.scheduleUpdate();
				}
			}
		} else {
			// When the map is not ready, nothing is sent and another attempt is queued a second
			// later.
			service.scheduleUpdate();
		}
	}

	final void scheduleUpdate() {
        synchronized (lock) {
            if (timer != null) {
                timer.schedule(new UpdateTask(this), 1000);
            }
        }
	}
	
	/**
	 * Builds the payload shared by the API and dashboard broadcasts, using numeric string keys. It
	 * is called only from makeUpdate after isMapReady has passed, which is what keeps mainActivity
	 * non-null for the compass extras at the end.
	 */
	private Intent createUpdateIntent(String action) {
		final Intent i = new Intent(action);
		// Bearing and coordinate-pair extras are added only when either a GPS or a network fix
		// exists.
		final boolean hasLocation = LocationProvider.hasGpsFix() || LocationProvider.hasNetworkFix();
		i.putExtra("1000", hasLocation);
		// The object from getLastLocation is handed back to setLastLocation after these calls, so
		// building this intent also writes to provider state.
		final j gd = LocationProvider.getLastLocation();
		gd.b(LocationProvider.getTime());
		if (hasLocation) {
			i.putExtra("1012", LocationProvider.getBearing());
			Geometry2.PointUtils.CoordinatePair pair = LocationProvider.getCoordinatePair();
			i.putExtra("1005", pair.first);
			i.putExtra("1006", pair.second);
		}
		gd.G();
		LocationProvider.setLastLocation(gd);
		i.putExtra("1001", gd.k());
		i.putExtra("1007", SensorUtils.getSpeed());
		i.putExtra("1014", LocationProvider.getAltitude());
		i.putExtra("1015", LocationProvider.getAltitudeAuto());

		final float azim = AppContext.getSensorManager().getAzimuth();
		final float pitch = AppContext.getSensorManager().getPitch();
		final float roll = AppContext.getSensorManager().getRoll();
		i.putExtra("1008", azim);
		// Example: an azimuth of 30 gives 30 under 1008 and -30 under 1009.
		i.putExtra("1009", -1 * azim);
		i.putExtra("1010", pitch);
		i.putExtra("1011", roll);
		if (AppContext.getGuiding().isGuiding()) {
			// The difference is not normalized. Guide bearing 90 with azimuth 30 gives 60, but
			// bearing 10 with azimuth 350 gives -340.
			i.putExtra("1406", 
					AppContext.getGuiding().getGuide().getBearing() - azim);
		} else {
			// Zero when not guiding, so receivers cannot tell an absent guide from a target
			// straight ahead by this key alone.
			i.putExtra("1406", 0);			
		}

		// Movement bearing relative to the device heading, unnormalized like 1406.
		i.putExtra("1013", LocationProvider.getBearing() - azim);
		
		i.putExtra("1300", AppContext.getMapContent().getMapScreen() != null);
		i.putExtra("1302", MapController.getMapCenter().k());
		i.putExtra("1301", MapController.getMapRotation() * -1);
		j[] bb = AppContext.getMapContent().getMapView().getBoundingBox();
		i.putExtra("1303", bb[0].k());
		i.putExtra("1304", bb[1].k());
		i.putExtra("1305", AppContext.getMapContent().getZoomLevel());
		i.putExtra("1306", AppContext.getMapContent().getZoomScale());

		// Recording extras beyond 1200 and 1201 are added only while recording or paused and not
		// hidden; otherwise both flags are sent as false.
		if (((!RecordingState.recording && !RecordingState.paused) ||
				// check common track recording
					RecordingControl.isRecordingHidden(this))) {
			i.putExtra("1200", false);
			i.putExtra("1201", false);
		} else {
			i.putExtra("1200", RecordingState.recording);
			i.putExtra("1201", RecordingState.paused);
			i.putExtra("1202", RecordingState.distance);

			// Total distance and ascent are cast to double so receivers read them with one type.
			i.putExtra("1203", (double) TrackRecordingService.statistics.getTotalDistance());
			i.putExtra("1204", (double) TrackRecordingService.statistics.getTotalAscent());
			i.putExtra("1205", TrackRecordingService.statistics.getCurrentSpeed());
			i.putExtra("1206", TrackRecordingService.statistics.getAverageSpeed());
			i.putExtra("1207", TrackRecordingService.statistics.getTotalDescent());
			i.putExtra("1208", TrackRecordingService.statistics.getMaxSpeed2d());
			i.putExtra("1209", TrackRecordingService.statistics.getMaxSpeed3d());
			i.putExtra("1210", RecordingState.getTime());
			i.putExtra("1211", TrackRecordingService.statistics.getElapsedTime());
			i.putExtra("1212", TrackRecordingService.statistics.getSpeed(false));
			i.putExtra("1213", TrackRecordingService.statistics.getSpeed(true));
			i.putExtra("1214", TrackRecordingService.statistics.getElapsedDescent());
			i.putExtra("1215", RecordingState.points);
		}
		
		if (AppContext.getGuiding().isGuiding()) {
			i.putExtra("1400", true);

			Guide g = AppContext.getGuiding().getGuide();
			o w = AppContext.getGuiding().getTarget();
			i.putExtra("1401", w.a());
			i.putExtra("1402", w.l().k());
			i.putExtra("1405", 
					AppContext.getGuiding().getGuide().getBearing());
			
			i.putExtra("1403", 
					(double)g.getDistance());
			i.putExtra("1407", 
					g.getAngle());

			// A simple guide has nothing left after the target, so 1409 is 0 and 1404 and 1408
			// repeat the direct distance and angle.
			if (g instanceof SimpleGuide) {
				i.putExtra("1409", 
						0.0d);
				i.putExtra("1404",
						(double) g.getDistance());
				i.putExtra("1408", 
						g.getAngle());
			} else if (g instanceof TrackGuide) {
				TrackGuide tg = (TrackGuide)g;
				i.putExtra("1409", 
						tg.getTrack().t() - tg.getTrackDistance());
				i.putExtra("1404", 
						tg.getTrackDistance());
				i.putExtra("1408", 
						tg.getTrackAngle());
			}
		} else {
			i.putExtra("1400", false);
		}

        // mainActivity is dereferenced without a check because makeUpdate calls this only after
        // isMapReady has confirmed it is non-null.
        i.putExtra("1500", AppContext.mainActivity.getCompassType());
        i.putExtra("1501", AppContext.mainActivity.getCompassAccuracy());

		return i;
	}

}
