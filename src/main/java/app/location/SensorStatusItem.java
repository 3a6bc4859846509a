/*
 * Sets the icon and tint of a menu action item from live feature state, choosing which feature to
 * check by an integer type code fixed at construction. Each call to onStateChanged reads
 * process-wide singletons and static fields, such as the sensor manager, live tracking services,
 * recording controller and location tracker. Each handled case ends by passing an icon resource
 * and a color to updateSize, with 0 as the color when the feature is inactive. The theme's OK,
 * warning and alert colors mark active, degraded and problem states.
 */
package app.location;

import android.content.Intent;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.basic.features.parking.ParkingService;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;
import com.dradenia.locus.settings.Prefs;

import app.actions7.ActionItem;
import app.actions7.MenuActionHandler;
import app.actions7.MenuClickListener;
import app.sensor.SensorController;
import app.sensor.SensorManager2;
import app.bluetooth3.ConnectionState;
import app.error.ErrorInfo;
import app.geocaching.map.GeocachingMapHolder;
import app.graphics.ThemeColors;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.ntrip.NtripService;
import app.screen.TrainingManager;
import app.init.ParkingRestore;
import app.track5.RecordingController;
import altitude.GnssSourceManager;
import altitude.LocationTracker;
import location.source.LocationSourceType;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

/** Action item showing a state indicator for its feature. */
public final class SensorStatusItem extends ActionItem {

    /**
     * Selects which feature's state is shown; the handled values are 0, 2 to 8 and 10 to 12, and
     * any other value makes onStateChanged return without touching the item.
     */
    private final int type;

    public SensorStatusItem(String id, int nameResId, int iconResId,
            MenuActionHandler actionHandler, int type) {
        super(id, nameResId, iconResId, actionHandler);
        this.type = type;
    }

    public SensorStatusItem(String id, Object label, int iconResId, MenuActionHandler action,
            MenuClickListener listener, Intent intent, PrefBoolean prefBoolean, int description,
            int type) {
        super(id, label, iconResId, action, listener, intent, prefBoolean, description);
        this.type = type;
    }

    /**
     * Recomputes icon and color on every call; showTitle is forwarded to updateSize except in the
     * chat case, which always passes true.
     */
    @Override
    public void onStateChanged(boolean showTitle) {
        int ic = 0;
        int col = 0;

        switch (type) {
            // sensor indicator
            case 0: {
                // Collects controllers only for sensors the manager can find a connector for, so
                // sensors without one are ignored by every check below.
                SensorManager2 sensorMgr = SensorManager2.INSTANCE;
                ArrayList<SensorController> ar = new ArrayList<>();
                for (SensorInfo info : sensorMgr.getSensors()) {
                    SensorController sensor = sensorMgr.findConnector(info);
                    if (sensor != null) {
                        ar.add(sensor);
                    }
                }

                // first sensor with low battery
                SensorController lowBattery = null;
                for (SensorController sensor : ar) {
                    // Sensors whose battery status is not valid are skipped, so an unknown level
                    // never triggers the alert.
                    if (!sensor.getState().getBatteryStatus().isValid()) {
                        continue;
                    }
                    // The level is read as a Number and below 15 counts as low, so 14 gives the
                    // alert color and 15 does not; the first low sensor found ends the search.
                    Object level = sensor.getState().getBatteryStatus().value;
                    level.getClass();
                    if (((Number) level).intValue() < 15) {
                        lowBattery = sensor;
                        break;
                    }
                }
                // Low battery takes priority: the alert color is applied and the tracking checks
                // below are skipped.
                if (lowBattery != null) {
                    updateSize(R.drawable.ic_sensors_manager, ThemeColors.getColorAlert(),
                            showTitle);
                    break;
                }

                // first sensor that does not track data
                SensorController notTracking = null;
                // Any collected sensor whose state is not TRACKING_DATA yields the warning color.
                for (SensorController sensor : ar) {
                    if (sensor.getData() != ConnectionState.TRACKING_DATA) {
                        notTracking = sensor;
                        break;
                    }
                }
                if (notTracking != null) {
                    updateSize(R.drawable.ic_sensors_manager, ThemeColors.getColorWarning(),
                            showTitle);
                    break;
                }

                // Reaching this point means no collected sensor is outside TRACKING_DATA, so a
                // non-empty list gets the OK color while an empty list keeps color 0.
                if (!ar.isEmpty()) {
                    boolean allTracking = true;
                    for (SensorController c : ar) {
                        if (c.getData() != ConnectionState.TRACKING_DATA) {
                            allTracking = false;
                            break;
                        }
                    }
                    if (allTracking) {
                        col = ThemeColors.getColorOk();
                    }
                }
                updateSize(R.drawable.ic_sensors_manager, col,
                        showTitle);
                break;
            }

            case 2: {
                ic = R.drawable.ic_directions;
                // The directions icon is tinted OK whenever the cache holds a current point, and
                // is untinted otherwise.
                col = LocusUtils.getCache().getCurrentPoint() != null
                        ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, showTitle);
                break;
            }

            case 3: {
                ic = R.drawable.ic_audio_coach;
                // OK tint while the training manager has an active event, otherwise none.
                col = TrainingManager.getInstance().activeEvent != null
                        ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, showTitle);
                break;
            }

            case 4: {
                LiveTrackingItem liveTrackingItem = LiveTrackingCustomService.currentItem;
                Boolean success;
                // success is tri-state: null when the tracking service is not running, otherwise
                // true only if the custom service's pending result exists and is OK.
                if (AppHelpers.isTrackingServiceRunning()) {
                    ErrorInfo result = LiveTrackingCustomService.pendingResult;
                    success = result != null && result.isOk();
                } else {
                    success = null;
                }
                boolean trackingDradenia = LiveTrackingDradeniaService.isTracking();
                ErrorInfo pendingNotification;
                Boolean successDradenia = null;
                // The Dradenia service contributes its own tri-state the same way, from its
                // pending notification, staying null when it is not tracking.
                if (trackingDradenia) {
                    pendingNotification = LiveTrackingDradeniaService.pendingNotification;
                    successDradenia = pendingNotification != null && pendingNotification.isOk();
                }
                // Merges the two results: a single running service decides alone, and two running
                // services must both succeed. Example: custom stopped and Dradenia OK gives true;
                // both running with custom failing gives false.
                if (successDradenia != null) {
                    if (success == null) {
                        success = successDradenia;
                    } else {
                        success = (successDradenia && success);
                    }
                }

                // null, meaning neither service is running, leaves no tint; true gives OK and
                // false gives warning.
                if (success == null) {
                    col = 0;
                } else if (success != false) {
                    col = ThemeColors.getColorOk();
                } else {
                    col = ThemeColors.getColorWarning();
                }
                ic = R.drawable.ic_live_tracking;
                updateSize(ic, col, showTitle);
                break;
            }

            case 5: {
                ic = R.drawable.ic_live_chat;
                // OK tint only when chat rooms exist and at least one message is unread.
                col = LiveTrackingDradeniaService.hasChatRooms() &&
                        LiveTrackingDradeniaService.getUnreadChatCount() > 0
                        ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, true);
                break;
            }

            case 6: {
                String tag = ParkingService.class.getSimpleName();
                ic = R.drawable.ic_parking;
                // OK tint when the parking file length is above 0; a length of 0 leaves no tint.
                col = ParkingRestore.getParkingFile().length() > 0L
                        ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, showTitle);
                break;
            }

            case 7: {
                ic = R.drawable.ic_poi_alert;
                // The tint follows the ZenvaRioService running flag.
                col = ZenvaRioService.running ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, showTitle);
                break;
            }

            case 8: {
                ic = R.drawable.ic_ntrip_client;
                // The unboxing throws if the connection flag is null.
                col = ((Boolean) NtripService.connectedFlow.getValue()).booleanValue()
                        ? ThemeColors.getColorOk() : 0;
                updateSize(ic, col, showTitle);
                break;
            }

            case 10: {
                // The holder value is cast and unboxed directly, so a null value throws; both
                // branches use the same icon and differ only in tint.
                if ((Boolean) GeocachingMapHolder.getInstance().getValue()) {
                    ic = R.drawable.ic_gc_live_map;
                    col = ThemeColors.getColorOk();
                    updateSize(ic, col, showTitle);
                } else {
                    updateSize(R.drawable.ic_gc_live_map, 0, showTitle);
                }
                break;
            }

            case 11: {
                ic = R.drawable.ic_track_record;
                // Active recording shows OK, paused recording shows warning, and no recording
                // leaves no tint.
                if (RecordingController.isRecording) {
                    col = RecordingController.isPaused
                            ? ThemeColors.getColorWarning()
                            : ThemeColors.getColorOk();
                } else {
                    col = 0;
                }
                updateSize(ic, col, showTitle);
                break;
            }

            case 12: {
                LocationTracker locationTracker = LocationTracker.INSTANCE;
                // The last location from LocationTracker is classified by provider to pick the fix
                // icon.
                Location location = LocationTracker.INSTANCE.getLastLocation(true);

                if (AppHelpers.isGpsLocation(location)) {
                    // The gpsAutoOff preference switches to the alternative icon set in every
                    // branch except GPS-off; a GPS fix gets the OK tint.
                    ic = !Prefs.gpsAutoOff.getEnabled()
                            ? R.drawable.ic_gps_on : R.drawable.ic_gps_on_ap_fix;
                    col = ThemeColors.getColorOk();
                } else if (AppHelpers.isNetworkLocation(location)) {
                    ic = !Prefs.gpsAutoOff.getEnabled()
                            ? R.drawable.ic_gps_on_no_fix : R.drawable.ic_gps_on_ap_no_fix;
                    col = ThemeColors.getColorWarning();
                } else {
                    // With neither kind of location, the GPS-off icon shows untinted unless a GNSS
                    // source is selected, which shows the no-fix icon with the warning tint.
                    GnssSourceManager gnssSourceManager = GnssSourceManager.INSTANCE;
                    if (!GnssSourceManager.isGnssSource()) {
                        ic = R.drawable.ic_gps_off;
                    } else {
                        ic = !Prefs.gpsAutoOff.getEnabled()
                                ? R.drawable.ic_gps_on_no_fix : R.drawable.ic_gps_on_ap_no_fix;
                        col = ThemeColors.getColorWarning();
                    }
                }
                GnssSourceManager gnssSourceManager = GnssSourceManager.INSTANCE;
                // A simulated location source overrides any tint chosen above with the alert color
                // and keeps the chosen icon.
                if (GnssSourceManager.INSTANCE.getCurrentSource().getSourceType()
                        == LocationSourceType.SIMULATION) {
                    col = ThemeColors.getColorAlert();
                }
                updateSize(ic, col, showTitle);
                break;
            }
        }
    }
}
