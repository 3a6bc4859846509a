/*
 * Runs live tracking as a sticky background service: each time it is woken it reads the last known
 * position and, when the fix is good enough and far enough from the last sent point, sends it to
 * the current TrackingTarget over HTTP. The static methods start and stop the service with an
 * "action" extra (1 start, 2 stop) and share the static trackingItem with the instance, guarded by
 * lock. After each attempt trackLocation sets a one-shot RTC_WAKEUP alarm whose broadcast reaches
 * SendTrackingReceiver, so tracking runs as a chain of alarms rather than on location callbacks.
 * isForegroundEnabled sets up the alarm and the receivers, and resetNotificationConfig tears them
 * down.
 */
package weltatra.android.locus.core.services.liveTracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradenia.locus.gui.activities.liveTracking.LiveTrackingScreen;
import com.dradenia.locus.hardware.location.LocationListener2;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.http.HttpExecutor;
import weltatra.android.locus.core.http.HttpHelper;
import weltatra.android.locus.core.http.HttpListener;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.services.CustomService;
import app.context.AppContextHolder;

import org.apache.http.client.methods.HttpRequestBase;

public class LiveTrackingService extends CustomService implements LocationListener2 {

    /**
     * Guards trackingItem and the send path across the static API and the service instance;
     * refreshTrackingInfo locks on trackingItem itself instead.
     */
    private final static Object lock = new Object();
    /**
     * Static, so a null value is what isRunning and stopTracking read as "not tracking"; it is set
     * in startTracking2 and cleared in resetNotificationConfig.
     */
    static TrackingTarget trackingItem;
    /**
     * lastLocation changes only when a request is actually sent, so the distance check always
     * measures from the last point sent, not from the last point read.
     */
    locus.api.objects.extra.j lastLocation, pendingLocation;
    /**
     * Update count at which periodicListener last fired; it stops the same count from firing twice
     * across repeated refreshes.
     */
    int lastReportedCount = 0;
    boolean networkAvailable;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private BroadcastReceiver trackingReceiver;
    private BroadcastReceiver connectivityReceiver;
    private HttpListener requestListener = new TrackingRequestListener(this);

    /**
     * A null item, or one whose isValid fails, never starts tracking and also stops any session
     * already running.
     */
    public static void startTracking2(Context context, TrackingTarget item) {
        synchronized (lock) {
            if (item == null || !item.isValid(context)) {
                // we do not have correct item
                Logger.logError("LiveTrackingService", "trackingStart(" + item +
                        "), cannot start service, incorrect data!");

                // try to stop tracking
                stopTracking(context);
            } else {
                trackingItem = item;

                // Called before the start intent so the target is ready when the service handles
                // action 1.
                trackingItem.prepareForStart();

                // starting tracking service
                Intent service = new Intent(context, LiveTrackingService.class);
                service.putExtra("action", 1);
                context.startService(service);
            }
        }
    }

    public static void stopTracking(Context context) {
        // test if service is running before actual starting stopping
        synchronized (lock) {
            // Sends the stop intent only while a target is set, so stopping when nothing runs does
            // not start the service just to stop it.
            if (trackingItem != null) {
                Intent service = new Intent(context, LiveTrackingService.class);
                service.putExtra("action", 2);
                context.startService(service);
            }
        }
    }

    public static boolean isRunning() {
        synchronized (lock) {
            return trackingItem != null;
        }
    }

    public static boolean isSameTrackingItem(TrackingTarget item) {
        synchronized (lock) {
            if (trackingItem == null || item == null) {
                return false;
            } else {
                // Targets count as the same when their names match, ignoring case.
                return trackingItem.getName().equalsIgnoreCase(item.getName());
            }
        }
    }

    @Override
    public final int handleStartCommand(Intent intent) {
        // The null check matters because START_STICKY lets the system restart the service with a
        // null intent.
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);

            if (action == 0) {
                // nothing is happen here
                Logger.logWarning("LiveTrackingService", "onStartCommand(), unexpected action");
            } else if (action == 1) {
                // we are starting tracking service
                updateLocation(false);
                // The first position goes out at once; after that each send is driven by the alarm
                // that trackLocation sets.
                LocationProvider.addListener((LocationListener2) this);
            } else if (action == 2) {
                // we are stopping tracking service
                LocationProvider.removeListener((LocationListener2) this);
                // Cancelling the pending alarm ends the wake-up chain, and clearing lastLocation
                // makes the next session's first fix pass the distance check.
                alarmManager.cancel(alarmIntent);
                lastLocation = null;
                stopForegroundCompat2();
            }
        }

        return START_STICKY;
    }

    @Override
    public final void resetNotificationConfig() {
        try {
            // unregister receiver
            AppContextHolder.getApp().unregisterReceiver(trackingReceiver);
            AppContextHolder.getApp().unregisterReceiver(connectivityReceiver);
            // Receivers are unregistered first, then one last update runs while trackingItem is
            // still set, so trackLocation still sees the target; only after that is the target
            // cleared so isRunning turns false.
            updateLocation(true);

            // clear tracking data
            trackingItem = null;

            // check if exists opened tracking info activity
            CustomActivity ca = AppSettings2.getCurrentActivity();
            if (ca != null && ca instanceof LiveTrackingScreen && ca.isResumedOrPaused()) {
                // update info
                DialogUtils.refresh((LiveTrackingScreen) ca);
            }
        } catch (Exception e) {
            Logger.logError("LiveTrackingService", "customOnDestroy(), e:" + e);
        }
    }

    @Override
    public final int getNotificationId() {
        return 106;
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_notify_livetrack;
    }

    @Override
    public final String getTicker() {
        return getString(R.string.live_tracking);
    }

    @Override
    public final String getContentTitle() {
        return getString(R.string.live_tracking);
    }

    @Override
    public final String getContentText() {
        // With interval 30, min distance 50, 3 sent and 5 updates and name "Run" this yields "30s
        // | 50m | 3/5 - Run"; with no target it is empty.
        StringBuilder str = new StringBuilder();
        if (trackingItem != null) {
            str.append(trackingItem.getIntervalSeconds()).append("s | ");
            str.append(trackingItem.getMinDistance()).append("m | ");
            str.append(trackingItem.getSentCount()).append("/").append(trackingItem.getUpdateCount());
            str.append(" - ");
            str.append(trackingItem.getName());
        }
        return str.toString();
    }

    // refresh notification and, once per period of updates, notify the tracking item
    static void refreshTrackingInfo(LiveTrackingService service) {
        if (trackingItem != null) {
            synchronized (trackingItem) {
                if (service.notification != null) {
                    service.updateNotification();
                    // With periodicInterval 10 and lastReportedCount 10, an update count of 20
                    // fires once and stores 20, so a later refresh still at 20 does not fire
                    // again; count 0 with lastReportedCount 0 never fires.
                    if (trackingItem.periodicEnabled
                            && trackingItem.getUpdateCount() % trackingItem.periodicInterval == 0
                            && trackingItem.getUpdateCount() != service.lastReportedCount) {
                        trackingItem.periodicListener.onPeriodReached();
                        service.lastReportedCount = trackingItem.getUpdateCount();
                    }
                }
            }
        }
    }

    @Override
    public final int getLocationMode() {
        return 0;
    }

    @Override
    public final boolean isForegroundEnabled() {
        // alarmManager, alarmIntent and both receivers are assigned only here, and trackLocation
        // and action 2 use them; FLAG_CANCEL_CURRENT drops any earlier pending intent for the same
        // action before making a new one.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        networkAvailable = HttpLogger.isNetworkAvailable();

        // init pending intent receiver
        alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent("INTENT_ACTION_SEND_TRACKING"), PendingIntent.FLAG_CANCEL_CURRENT);
        trackingReceiver = new SendTrackingReceiver(this);
        AppContextHolder.getApp().registerReceiver(trackingReceiver, new IntentFilter("INTENT_ACTION_SEND_TRACKING"));
        connectivityReceiver = new ConnectivityChangeReceiver(this);
        // The connectivity receiver gets this service, so it can act on networkAvailable, which
        // starts from the value read just above.
        AppContextHolder.getApp().registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        return true;
    }

    /**
     * Left empty because positions are read through LocationProvider.getLastLocation in
     * updateLocation, not taken from this callback.
     */
    @Override
    public final void onLocationChanged(locus.api.objects.extra.j loc) {
    }

    @Override
    public final void onSatellitesChanged(int lastFixSatCount, ArrayList sats) {
    }

    @Override
    public final boolean isRunningAsService() {
        return true;
    }

    @Override
    public final boolean isNetworkReady() {
        return HttpLogger.isNetworkAvailable();
    }

    @Override
    public final String getServiceName() {
        return "LiveTrackingService";
    }

    private void updateLocation(boolean afterTrackingEnd) {
        synchronized (lock) {
            // take last known location with current time
            locus.api.objects.extra.j loc = LocationProvider.getLastLocation();
            loc.b(System.currentTimeMillis());
            trackLocation(loc, afterTrackingEnd);
        }
    }

    private void trackLocation(locus.api.objects.extra.j loc, boolean afterTrackingEnd) {
        synchronized (lock) {
            if (trackingItem == null) {
                // nothing to do here
                Logger.logError("LiveTrackingService", "startTracking() called, but mItem not exist");
                stopForegroundCompat2();
            } else {
                boolean reportedInfo = false;
                // Infinity when nothing was sent yet, so the first fix passes the distance check.
                double dis = Double.POSITIVE_INFINITY;
                // With no earlier sent point, dis stays infinite; otherwise it is the value of
                // lastLocation.b(loc).
                if (lastLocation != null) {
                    dis = lastLocation.b(loc);
                }

                // A send needs an enabled provider with a fix, dis at least getMinDistance, and
                // loc.r() below getMaxAccuracy; failing any of these still re-arms the alarm
                // below.
                if (LocationProvider.isEnabled() && LocationProvider.hasFix()) {
                    // we have some GPS signal
                    if (dis >= trackingItem.getMinDistance()
                            && loc.r() < trackingItem.getMaxAccuracy()) {
                        // ok, we must send actual position
                        TrackingRequest req = new TrackingRequest(loc);
                        HttpRequestBase httpRequest = null;
                        // Request type 0 builds a GET and 1 a POST from the same TrackingRequest;
                        // the result goes to requestListener.
                        if (trackingItem.getRequestType() == 0)
                            httpRequest = trackingItem.createGetRequest(req);
                        else if (trackingItem.getRequestType() == 1)
                            httpRequest = trackingItem.createPostRequest(req);
                        HttpHelper httpHelper = new HttpHelper(httpRequest, requestListener);
                        httpHelper.prepare();
                        new HttpExecutor().execute(httpHelper);
                        reportedInfo = true;
                        lastLocation = loc;
                    }
                }

                // ...and we must start pending intent again
                long wakeTime = System.currentTimeMillis();
                // A send waits the full interval; otherwise the next try comes sooner, at most 5
                // s. Interval 30: sent gives +30000 ms, not sent +5000 ms; interval 3 gives +3000
                // ms either way.
                if (reportedInfo)
                    wakeTime += trackingItem.getIntervalSeconds() * 1000;
                else
                    wakeTime += Math.min(trackingItem.getIntervalSeconds(), 5) * 1000;
                alarmManager.set(AlarmManager.RTC_WAKEUP, wakeTime, alarmIntent);
            }
        }
    }
}
