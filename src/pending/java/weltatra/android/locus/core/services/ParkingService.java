/*
 * Tracks a parked car: each start intent stores the spot and its details in static fields, shows a
 * car waypoint on the map and posts an ongoing notification. A background thread refreshes that
 * notification every second. The refresh shows elapsed time, the countdown when an alarm is set,
 * the parking clock time and the distance from the current location. At set points before the
 * alarm it toasts and beeps. A null intent or EXTRA_FINISH cancels the notification, removes the
 * waypoint and stops the service.
 */
package weltatra.android.locus.core.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Date;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsFormat;
import weltatra.android.utils.audio.AudioClip;

public class ParkingService extends Service {

	private final static String TAG = "ParkingService";
	
	// extras in place
	public static final String EXTRA_FINISH = "EXTRA_FINISH";
	public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
	public static final String EXTRA_LAT = "EXTRA_LAT";
	public static final String EXTRA_LON = "EXTRA_LON";
	public static final String EXTRA_ACC = "EXTRA_ACC";
	public static final String EXTRA_TIME = "EXTRA_TIME";
	public static final String EXTRA_DESC = "EXTRA_DESC";
	public static final String EXTRA_HAVE_PHOTO = "EXTRA_HAVE_PHOTO";
	public static final String EXTRA_ALARM_AFTER = "EXTRA_ALARM_AFTER";
	
	
	/**
	 * Static so other code can read the active parking spot and its details while the service
	 * runs; finishParkingService clears running.
	 */
	public static volatile boolean running = false;
	public static int source;
	public static Location loc;
	public static long time;
	public static String desc;
	public static boolean havePhoto;
	public static int alarmAfter;
	
	private StatusNotificator notificator;
	private Waypoint wptTarget;
	private ArrayList<Long> alarms;
	private volatile Thread updateThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		notificator = new StatusNotificator(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		if (intent == null) {
			finishParkingService();
		} else {
			// Set before the finish check; finishParkingService sets it back to false, which also
			// ends any update thread still looping.
			running = true;
			if (intent.getBooleanExtra(EXTRA_FINISH, false))
				finishParkingService();
			else {
				source = intent.getIntExtra(EXTRA_SOURCE, 10104);
				loc = new Location(ParkingService.this.getString(R.string.parking));
				loc.setLatitude(intent.getDoubleExtra(EXTRA_LAT, 0));
				loc.setLongitude(intent.getDoubleExtra(EXTRA_LON, 0));
				loc.setAccuracy(intent.getFloatExtra(EXTRA_ACC, 0));
				time = intent.getLongExtra(EXTRA_TIME, System.currentTimeMillis());
				desc = intent.getStringExtra(EXTRA_DESC);
				havePhoto = intent.getBooleanExtra(EXTRA_HAVE_PHOTO, false);
				alarmAfter = intent.getIntExtra(EXTRA_ALARM_AFTER, 0);
				
				// Warning offsets in milliseconds before the alarm time, at 0, 5, 10 and 15
				// minutes left; each entry is removed when it fires, so it fires at most once.
				alarms = new ArrayList<Long>();
				alarms.add(new Long(0));
				alarms.add(new Long(300000));
				alarms.add(new Long(600000));
				alarms.add(new Long(900000));
				
				notificator.setNotification(R.drawable.ic_notify_parking, 
						getString(R.string.parking),
						getString(R.string.parking), 
						true, 4, StatusNotificator.RESUME_TO_PARKING);
				
				wptTarget = new Waypoint(loc);
				
				wptTarget.addParameter(getString(R.string.parking_desc), 10);
				wptTarget.addParameter("SOURCE_PARKING_SERVICE", 7);
				
				GeoFileStyle styleNormal = new GeoFileStyle("");
				styleNormal.setIcon(Images.getIconMapNormal("car.png"), 1.0f);
				
				GeoFileStyle styleHighlight = styleNormal.getScaledCopy(1.25f);
				
				wptTarget.styleNormal = styleNormal;
				wptTarget.styleHighlight = styleHighlight;
				
				PointMapItem pmi = new PointMapItem(null);
				pmi.addWaypoint(wptTarget);
				UtilsGeoData.showWaypointOnMap(wptTarget);
				
				// Runs until running becomes false or a newer start replaces it. Any exception inside
				// the loop ends the thread and is only logged.
				updateThread = new Thread(new Runnable() {
					@Override
					public void run() {
						Date date = new Date(time);
						try {
							
							Thread.sleep(1000);
							while (running && Thread.currentThread() == updateThread) {
								// Shadows the static time: this is elapsed milliseconds since
								// parking, and timeToAlarm is what remains of alarmAfter minutes,
								// going negative once that passes.
								long time = (System.currentTimeMillis() - ParkingService.time);
								long timeToAlarm = (alarmAfter * 60000) - time;
								double distance = A.getLocationState().getLocation().distanceTo(loc);
								
								notificator.setNotification(R.drawable.ic_notify_parking, 
										getString(R.string.parking) + (desc != null && desc.length() > 0 ? 
												" - " + desc : ""), 
										UtilsFormat.formatTime(false, time) + " | " + 
												(alarmAfter > 0 ? UtilsFormat.formatTime(false, timeToAlarm) + " | " : "") +
												date.getHours() + "h:" + date.getMinutes() + "m | " +  
												UtilsFormat.formatDistance(distance, false), 
										false, 0, StatusNotificator.RESUME_TO_PARKING);
								
								// check alarm
								if (alarmAfter > 0) {
									// Entries are scanned in list order and the first one that
									// timeToAlarm has dropped below by less than 15 s fires, then
									// the loop stops, so at most one warning fires per tick.
									// Example with alarmAfter 30: at 15 min 5 s elapsed
									// timeToAlarm is 895000, below 900000 by 5000, so the
									// 15-minute entry is removed with one beep; once timeToAlarm
									// reaches -5000 the 0 entry fires the go-back toast with
									// play(5). Entries already passed by 15 s or more never fire.
									for (int i = 0; i < alarms.size(); i++) {
										if (timeToAlarm < alarms.get(i)) {
											// check if it is the same time
											if (alarms.get(i) - timeToAlarm < 15000) {
												long alarm = alarms.remove(i);
												if (alarm == 0) {
													ManagerNotify.toastLongMessage("Go back to car now!!");
													new AudioClip(ParkingService.this, R.raw.sound_beep_01).play(5);
												} else {
													ManagerNotify.toastLongMessage(
															(alarm / 60000) + " minutes to go...");
													new AudioClip(ParkingService.this, R.raw.sound_beep_01).play();
												}
												break;
											}
										}
									}
								}
								
								Thread.sleep(1000);
							}
						} catch (Exception e) {
							Logger.e(TAG, "onStart() - run", e);
						}
					}
				});
				updateThread.start();
			}
		}
	}
	
	private void finishParkingService() {
		Logger.i(TAG, "finishParkingService()");
		running = false;
		notificator.cancelNotification(R.drawable.ic_notify_parking);
		// Null when this instance never got a start with parking data, such as a first start with
		// a null intent or with EXTRA_FINISH.
		if (wptTarget != null)
			UtilsGeoData.removeTempWaypointFromMap(wptTarget.id);
		A.getMapContent().repaint();
		stopSelf();
	}
}
