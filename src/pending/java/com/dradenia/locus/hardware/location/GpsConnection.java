package com.dradenia.locus.hardware.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.geo.geoid.GeoidModel;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.List;
import java.util.Timer;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.MainApplication;
import weltatra.android.locus.core.maps.MapController;
import app.context.AppContextHolder;

/**
 * This class serves as a wrapper for the location providers of Locus internal module. It also
 * handles the auto-disable / auto-enable functions of the GPS.
 */
public class GpsConnection extends BroadcastReceiver {

    // handler for delayed calls
    private Handler handler;
    // specifies if the network provider has been enabled or not
    boolean networkEnabled;
    // specifies if the GPS provider has been enabled or not
    boolean gpsEnabled;

    // listener for NETWORK provider changes
    LocationChangeListener networkListener;
    // listener for GPS provider changes
    LocationChangeListener gpsListener;
    // listener for GPS status changes, additional information about provider
    GpsStatusListener gpsStatusListener;
    // this is a timer that is reset after each GPS fix and is used
    // as a backup to disable the GPS
    Timer gpsTimer;

    // Location service provider
    LocationManager locationManager;

    // number of accurate fixes since the GPS was last enabled
    private int fixCount;
    private PendingIntent disableIntent;
    private PendingIntent enableIntent;
    private AlarmManager alarmManager;

    private List providers;

    private GpsStatus gpsStatus;
    private static PowerManager.WakeLock wakeLock;

    public GpsConnection(Context context) {
        Logger.debug("GpsConnection", "onCreate()");

        // create listeners
        networkListener = new LocationChangeListener();
        gpsListener = new LocationChangeListener();
        gpsStatusListener = new GpsStatusListener();

        // init handler
        handler = new Handler();

        // initialize intents and alarm manager
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both PendingIntents use request code 0 but differ by action, so they stay distinct.
        // FLAG_CANCEL_CURRENT drops any earlier one with the same action, and cancelAlarms cancels
        // these exact instances.
        enableIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("INTENT_ACTION_ENABLE_LOC"), PendingIntent.FLAG_CANCEL_CURRENT);
        disableIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("INTENT_ACTION_DISABLE_LOC"), PendingIntent.FLAG_CANCEL_CURRENT);

        // register this as a receiver
        AppContextHolder.getApp().registerReceiver(this,
                new IntentFilter("INTENT_ACTION_ENABLE_LOC"));
        // One receiver handles both alarm actions, so a single unregisterReceiver call in destroy2
        // removes both.
        AppContextHolder.getApp().registerReceiver(this,
                new IntentFilter("INTENT_ACTION_DISABLE_LOC"));

        // grab location manager
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // get GPS providers
        providers = locationManager.getAllProviders();
        // disable all info
        networkEnabled = false;
        gpsEnabled = false;

        // connect to location provider
        enableNetwork2();
        // Both enables only post tasks, so the providers are requested after the constructor
        // returns. When the device lists no providers, both do nothing.
        enableGps();
        // if there is no active provider, then show information dialog
        if (providers.size() == 0) {
            if (AppSettings2.getActivity() != null) {
                DialogUtils.showMessage(AppSettings2.getActivity(),
                        R.string.no_location_providers_available);
            }

            // destroy this provider in case of no available provider
            LocationProvider.initialize(context);
            // Cleanup still runs even though nothing was enabled; destroy2 only requires
            // locationManager to be set.
            destroy2();
        } else {
            // Arms the first disable alarm. It does nothing when auto disable is off.
            scheduleDisable();

            handler.post(new LocationStartTask(this, context));
        }
    }

    /*****************************************************************
     * PUBLIC METHODS
     *****************************************************************/

    /**
     * Check if provider is currently active.
     *
     * @return <code>true</code> if Locus is currently connected and receives
     * coordinates from location service.
     */
    public final boolean isActive() {
        // True only when this connection enabled GPS and the system GPS provider is still switched
        // on.
        return locationManager != null && gpsEnabled
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Disconnect this provider from location service.
     */
    public final void destroy2() {
        Logger.info("GpsConnection", "destroy()");

        // check if manager is ready
        if (locationManager == null) {
            return;
        }

        // stop background device monitor
        if (gpsTimer != null) {
            gpsTimer.cancel();
        }

        // stop TrackingService
        TrackingService.stop();
        // unregisterReceiver throws when the receiver is not registered, so a repeated destroy2
        // does not fail here.
        try {
            AppContextHolder.getApp().unregisterReceiver(this);
        } catch (Exception e) {
        }

        // stop any planned alarms
        cancelAlarms();

        Context context = AppSettings2.getContext();
        if (context != null) {
            UtilsNotify.showToast(context, context.getString(R.string.disabled),
                    R.drawable.ic_gps_off_alt);
        }

        // disconnect all providers
        disableNetwork2();
        // Alarms were cancelled above, so no pending enable alarm can turn GPS back on. This
        // passes true, while the alarm cycle passes false.
        disableGps2(true);
    }

    /*****************************************************************
     * PRIVATE METHODS
     *****************************************************************/

    /**
     * Connect Locus with location service, "network" provider. If the given provider
     * is already active, this method does not do anything.
     */
    private void enableNetwork2() {
        Logger.info("GpsConnection", "enableNetwork()" +
                ", enabled:" + networkEnabled);

        // Requires the device to list a network provider. Repeated calls while it is enabled post
        // nothing.
        if (!networkEnabled && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            handler.post(new NetworkEnableTask(this));
        }
    }

    /**
     * Disconnect Locus from location service, "network" provider.
     */
    private void disableNetwork2() {
        Logger.info("GpsConnection", "disableNetwork()" +
                ", enabled:" + networkEnabled);
        // The disable task is posted even when the network provider was never enabled.
        handler.post(new NetworkDisableTask(this));
    }

    /**
     * Connect Locus with location service, "gps" provider. If the given provider
     * is already active, this method does not do anything.
     */
    private void enableGps() {
        Logger.info("GpsConnection", "enableGPS()" +
                ", enabled:" + gpsEnabled);
        if (!gpsEnabled && providers.contains(LocationManager.GPS_PROVIDER)) {
            // The enable itself is posted, but the wake lock below is taken immediately.
            handler.post(new GpsEnableTask(this));

            // acquire wake-lock
            try {
                Context ctx = AppSettings2.getContext();
                if (ctx != null) {
                    PowerManager powerMgr = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                    // failure #1 - power manager not found
                    if (powerMgr == null) {
                        Logger.error("GpsConnection", "Power manager not found!");
                    } else {
                        // check if wake lock is already created or not
                        if (wakeLock == null) {
                            // The lock is static, so all instances share one. It is created once
                            // and reused until disableGps2 releases and clears it.
                            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GpsConnection");
                            // failure #2 - wake lock has not been created
                            if (wakeLock == null) {
                                Logger.error("GpsConnection", "Could not create wake lock (null).");
                                return;
                            }
                        }
                        // finally acquire wake lock
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }

                        // failure #3 - wake lock has not been held
                        if (!wakeLock.isHeld()) {
                            Logger.error("GpsConnection", "Could not acquire wake lock.");
                        }
                    }
                }
            } catch (RuntimeException ex) {
                // Runtime failures while taking the lock are logged and do not undo the enable
                // task already posted.
                Logger.info("GpsConnection", "acquireWakeLock()", ex);
            }
        }
    }

    /**
     * Disconnect Locus from location service, "gps" provider.
     *
     * @param clearState passed to the task that disables the provider
     */
    private void disableGps2(boolean clearState) {
        Logger.info("GpsConnection", "disableGps()" +
                ", enabled:" + gpsEnabled);

        // release wake lock
        if (wakeLock != null && wakeLock.isHeld()) {
            // The field is cleared so that the next enableGps creates a new lock.
            wakeLock.release();
            wakeLock = null;
        }

        // reset number of fixes since last start
        fixCount = 0;

        // Posted, so it runs after any enable task already queued on the same handler.
        handler.post(new GpsDisableTask(this, clearState));
    }

    /**
     * Check if auto disable is enabled or not.
     *
     * @return boolean <code>true</code> if auto disable is enabled
     */
    private static boolean isAutoDisableEnabled() {
        // Auto disable needs the feature on, a positive delay, and either keepActive or an app
        // that was not restored.
        return AppSettings.enabled
                && AppSettings.delay > 0
                && (AppSettings.keepActive || !MainApplication.isAppRestored());
    }

    /**
     * Schedule task for disabling of GPS device, if auto disable is enabled.
     */
    private void scheduleDisable() {
        // Cancelling both alarms first keeps at most one alarm pending, so enable and disable
        // alarms alternate. For example, disableDelay 120 fires 120000 ms from now.
        this.cancelAlarms();
        if (isAutoDisableEnabled()) {
            // set new alarm
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AppSettings.disableDelay * 1000, disableIntent);
        }
    }

    /**
     * Schedule task for enabling of GPS device.
     */
    private void scheduleEnable() {
        this.cancelAlarms();
        // RTC_WAKEUP fires even while the device sleeps. With delay 30, GPS is enabled again 30000
        // ms after being disabled.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AppSettings.delay * 1000, enableIntent);
    }

    /**
     * Enable Locus to resume location retrieving, if the setting is enabled
     * and auto disable is not active.
     */
    protected final void resumeLocation() {
        // Does nothing when the feature is off or when auto disable already drives the enable and
        // disable cycle.
        if (!AppSettings.enabled || isAutoDisableEnabled()) {
            return;
        }

        enableGps();
        scheduleDisable();
    }

    /**
     * Enabled next disabler alarm.
     */
    protected final void rescheduleDisable() {
        if (!AppSettings.enabled || !isAutoDisableEnabled()) {
            return;
        }
        scheduleDisable();
    }

    /**
     * Method determines if the NmeaAllowed listener should be used or not, by checking
     * the existence of the NmeaListener class in android package.
     */
    public static boolean isNmeaAllowed() {
        // The result is cached as 2 or 1. If the scan finds no match without throwing, nmeaSupport
        // stays 0 and the scan repeats on the next call.
        if (nmeaSupport == 0) {
            try {
                Class[] t = Class.forName("android.location.GpsStatus").getDeclaredClasses();
                for (Class c : t) {
                    if (c.toString().contains("NmeaListener")) {
                        nmeaSupport = 2;
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.info("GpsConnection", "allowNmeaListener()", e);
                nmeaSupport = 1;
            }
        }

        return nmeaSupport == 2;
    }

    // 0 - not checked yet, 1 - check failed, 2 - NMEA listener supported
    private static int nmeaSupport = 0;

    /**
     * Listener for geographic coordinates from location service.
     */
    final class LocationChangeListener implements LocationListener {

        public LocationChangeListener() {
        }

        @Override
        public final void onLocationChanged(Location locA) {
            locus.api.objects.extra.j newL = locus.api.android.c.a_2.a(locA);

            // Before the first GPS fix, network locations go straight to the provider. The first
            // GPS location sets the fix flag and then falls through into the fixed branch below.
            if (!LocationProvider.isFixed()) {
                if (newL.b().equals(LocationManager.GPS_PROVIDER)) {
                    // stop service reporting
                    TrackingService.getInstance().stopTracking();
                    // disable network provider
                    disableNetwork2();

                    LocationProvider.setFixed(true);
                } else {
                    LocationProvider.setLocation(newL);
                }
            }

            // check if new coordinates can be handled
            if (LocationProvider.isFixed()) {

                // alter altitude value
                if (AppSettings.correctionEnabled) {
                    // Mode 0 adds a constant, 1 subtracts the geoid model offset, and 2 subtracts
                    // the correction from GpsCorrectionHolder. Any other mode leaves the altitude
                    // unchanged.
                    switch (AppSettings.correctionMode) {
                        case 0:
                            newL.c(newL.i() + AppSettings.correctionValue);
                            break;

                        case 1:
                            try {
                                // The geoid model is loaded once and shared. If loading or the
                                // lookup throws, this fix keeps its altitude.
                                if (GeoidModel.instance == null) {
                                    File f = GeoidModel.getGeoidFile();
                                    GeoidModel.instance = new GeoidModel(f.getAbsolutePath());
                                }
                                double alt = GeoidModel.instance.getOffset(newL.g(), newL.f());
                                newL.c(newL.i() - alt);
                            } catch (Exception e) {
                                Logger.info("GpsConnection", "onLocationChanged(), get EGM96 instance", e);
                            }

                            break;

                        case 2:
                            if (isNmeaAllowed()) {
                                GpsCorrectionHolder holder = GpsCorrectionHolder.getInstance();
                                if (holder.correction.enabled) {
                                    newL.c(newL.i() - holder.correction.getValue());
                                }
                            }
                            break;
                    }
                }

                // check, if new location should be sent to location provider
                boolean sendToService = true;
                // With auto disable on, the first two fixes whose newL.r() is within minAccuracy
                // are withheld. The third is sent, then GPS is switched off, the enable alarm is
                // set and the count restarts at zero.
                if (isAutoDisableEnabled() && newL.r() <= AppSettings.minAccuracy) {
                    // increment fix count
                    fixCount++;

                    // restart the GPS module after more than 2 accurate fixes
                    if (fixCount > 2) {
                        // procedure follows to disable and enable the GPS module
                        disableGps2(false);
                        scheduleEnable();
                        // reset fix count
                        fixCount = 0;
                    } else {
                        sendToService = false;
                    }
                }

                // send location to processors
                if (sendToService) {
                    LocationProvider.setLocation(newL);
                }

                // reset the GPS module time out timer
                if (gpsTimer != null) {
                    gpsTimer.cancel();
                }
                gpsTimer = new Timer();
                // This backup timeout restarts on every fixed location. It is delay*1000 + 60000
                // ms with auto disable (delay 30 gives 90000 ms), otherwise 60000 ms.
                gpsTimer.schedule(new AutoDisableTimerTask(GpsConnection.this),
                        isAutoDisableEnabled() ? AppSettings.delay * 1000 + 60000 : 60000);
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
            Logger.info("GpsConnection", "onProviderDisabled(" + provider + ")");

            // check if provider is still active
            Throwable exception = null;
            try {
                if (locationManager != null) {
                    boolean isEnabledGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isEnabledNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger.info("GpsConnection", "onProviderDisabled(" + provider + ")" +
                            ", isEnabledGps:" + isEnabledGps +
                            ", isEnabledNetwork:" + isEnabledNetwork);

                    // Only a disabled GPS is handled. The map falls back to the last known
                    // location, and the fix flag is cleared so network locations are accepted
                    // again.
                    if (!isEnabledGps) {
                        // notify location provider
                        LocationProvider.setLocation(MapController.getLastLocation());
                        LocationProvider.setFixed(false);

                        // start network provider
                        if (isEnabledNetwork) {
                            enableNetwork2();
                        }
                    }
                    // refresh position even in case of bad location
                    MapController.refreshMapLocation();
                }
            } catch (Exception e) {
                exception = e;
            }

            // handle exception
            if (exception != null) {
                Logger.error("GpsConnection", "onProviderDisabled(" + provider + ")");
            }
        }

        @Override
        public final void onProviderEnabled(String p) {
        }

        @Override
        public final void onStatusChanged(String p, int s, Bundle b) {
            LocationProvider.notifyStatusChanged(p, s);
        }
    }

    /**
     * Listener for GPS status changed events. Used for capturing of GPS satellite events.
     */
    final class GpsStatusListener implements GpsStatus.Listener {

        @Override
        public final void onGpsStatusChanged(int event) {
            try {
                if (locationManager == null) {
                    return;
                }

                // skip event type #3 !!
                if (event == 3) {
                    return;
                }

                // send simple information about event into processors
                if (event == GpsStatus.GPS_EVENT_STARTED) {
                    LocationProvider.notifyGpsStatus(event, null);
                } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
                    LocationProvider.notifyGpsStatus(event, null);
                } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    if (gpsStatus == null) {
                        gpsStatus = locationManager.getGpsStatus(null);
                    } else {
                        // getGpsStatus fills the passed object instead of allocating a new one, so
                        // a single instance is reused and each event overwrites what processors
                        // received earlier.
                        gpsStatus = locationManager.getGpsStatus(gpsStatus);
                    }
                    LocationProvider.notifyGpsStatus(event, gpsStatus);
                }
            } catch (Exception e) {
                Logger.info("GpsConnection", "onGpsStatusChanged(" + event + ")", e);
            }
        }
    }

    // !!! BROADCAST RECEIVER

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // In the alarm cycle, an enable alarm arms the disable alarm and a disable alarm arms the
        // enable alarm. The disable passes false, unlike destroy2.
        if (intent.getAction().equals("INTENT_ACTION_ENABLE_LOC")) {
            enableGps();
            scheduleDisable();
        } else if (intent.getAction().equals("INTENT_ACTION_DISABLE_LOC")) {
            disableGps2(false);
            scheduleEnable();
        }
    }

    // !!! OTHER HANDLING

    private void cancelAlarms() {
        // AlarmManager matches alarms by these PendingIntents, so only alarms set with them are
        // cancelled.
        alarmManager.cancel(enableIntent);
        alarmManager.cancel(disableIntent);
    }
}
