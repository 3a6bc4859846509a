/*
 * Turns track-recording commands (start, pause, stop, finish, discard and adding a waypoint) into
 * intents addressed to TrackRecordingService. Each intent is handed to a RoutePlannerLauncher that
 * runs on the main thread after 250 ms. The methods choose a path from shared static state:
 * RecordingController.isRecording, RecordingController.isPaused, the current profile and
 * TrackRecordingService.currentTrack. Most of them also log an analytics event named
 * lco_track_record with the action and the ActionSource. stop and discard end in finish or pause,
 * depending on the track and the StopMode. finish is the only method that builds the EXTRA_FINISH
 * intent.
 */
package app.track5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import com.dradenia.locus.settings.values.PrefTrackRecNewName;

import org.jetbrains.annotations.NotNull;

import app.actions5.ActionSource;
import altitude.LocationTracker;
import app.common.ContextAction;
import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.geocaching2.GeocachingUtils;
import static app.map.util.LocusUtils.getGeoName;
import static app.map.util.LocusUtils.setGeoDataByte;
import app.actionitem.PointSelection;
import app.listeners2.Utils;
import app.locus.util2.LocusUtils;
import app.runtime.AppBase;
import app.service.ForegroundServiceHelper;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;
import app.launcher.HomeLauncher;
import app.values.Pair2;
import routeplanner.RoutePlannerLauncher;

import java.util.Objects;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

/**
 * All members are static; the only shared state kept here is currentLocation, which addWaypoint2
 * overwrites on each successful call.
 */
public final class RecordingActions {

    //region Variables

    public static Location currentLocation;
    //endregion

    /**
     * Discard recording. User is asked for confirmation.
     *
     * @param context Reference to context.
     */
    public static void discard(
            @NotNull Context context) {

        // check recorded track
        Track track = TrackRecordingService.currentTrack;
        // Without a track there is nothing to confirm, so recording is finished at once with empty
        // name, description and folder and false for the "save" and "autoSave" extras, and no
        // dialog is shown.
        if (track == null) {
            LogCategory category = LogCategory.DEFAULT;
            // The message string is built only when the default category's minimum priority is at
            // most 3, so no concatenation happens when that level is off.
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null),
                        "actionDiscard(" + context + "), invalid track, discardFinal", null);
            }
            finish(context, "", "", "", 0, true, null, false, false);
            return;
        }

        // ask for deleting, eventually wait for result
        DialogBuilder dialog = new DialogBuilder(context, DialogType.DELETE, null);

        // prepare message
        TrackRecordProfile profile = RecordingController.getProfile();
        // The dialog shows the track under the name the active profile's PrefTrackRecNewName would
        // give it.
        String trackName = new PrefTrackRecNewName(profile).formatTrackName(track);

        dialog.setMessageItemName(trackName);
        // Confirmation is routed to a ContextAction built from the same context.
        dialog.positiveListener = new ContextAction(context);
        DialogBuilder.show(dialog);
    }

    /**
     * Starts a recording, or unpauses one that is already active. With an active recording, a
     * resume event is logged only if it is paused, and the intent with EXTRA_PAUSE false is sent
     * in both cases. A new recording is sent straight to the service for widget requests, or when
     * a foreground service may be started and is allowed. Otherwise the user is sent to settings
     * or the home launcher, and no service intent is sent.
     */
    public static void start(
            @NotNull Context context,
            @NotNull ActionSource source) {

        // Created only to carry the caller's stack trace into the debug log; it is never thrown.
        Exception e1 = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
            String tag = Logger.getTag(category, null);
            boolean recording = RecordingController.isRecording;
            boolean mayStart = ForegroundServiceHelper.mayStartForegroundService();
            boolean allowed = ForegroundServiceHelper.isForegroundServiceAllowed(context);
            Context appContext = AppContextHolder.getContext();
            PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            // Battery optimization is read here only for the log line; the same check is repeated
            // further down for the actual decision.
            boolean batteryOptimized = !powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName());
            target.debug(tag,
                    "actionStart(" + context + ", " + source + "), " +
                            "recording: " + recording +
                            ", mayStartForegroundService: " + mayStart +
                            ", isForegroundServiceAllowed: " + allowed +
                            ", isAppBatteryOptimized: " + batteryOptimized, e1);
        }

        // inner start
        if (RecordingController.isRecording) {
            Bundle bundle;
            // Only a paused recording logs a resume event; an active, unpaused recording still
            // gets the unpause intent.
            if (RecordingController.isPaused) {
                bundle = PathUtils.createBundle("item_name", "resume");
                bundle.putString("item_variant", source.name());
                GeocachingUtils.logAnalyticsEvent("lco_track_record", bundle);
            }
            final Intent intent = new Intent(context, TrackRecordingService.class);

            // Both extras are set to false explicitly; pause sends the same two extras with
            // EXTRA_PAUSE true.
            intent.putExtra("EXTRA_PAUSE", false);
            intent.putExtra("EXTRA_ALSO_DESTROY", false);
            // isRecording is true inside this branch, so the launcher's third argument is false
            // here, while both new-recording paths below pass true.
            ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent,
                    !RecordingController.isRecording, false,
                    new Pair2("TrackRecordingService", "unpause"), 1));

            return;
        }

        // log event
        Bundle bundle = PathUtils.createBundle("item_name", "start");
        // The start event is logged before any check decides whether the service can start, so it
        // is recorded even when the user ends up in settings.
        bundle.putString("item_variant", source.name());
        GeocachingUtils.logAnalyticsEvent("lco_track_record", bundle);

        // run service
        if (source == ActionSource.WIDGET) {
            final Intent intent = new Intent(context, TrackRecordingService.class);
            // Widget starts skip the foreground-service checks, and this is the only call in the
            // class that passes true as the launcher's fourth argument.
            ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent, true, true,
                    new Pair2("TrackRecordingService", "start"), 1));

            return;
        } else if (ForegroundServiceHelper.mayStartForegroundService()
                && ForegroundServiceHelper.isForegroundServiceAllowed(context)) {
            final Intent intent = new Intent(context, TrackRecordingService.class);
            // Both helper checks must pass; if either fails, control falls through to the
            // battery-optimization handling.
            ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent, true, false,
                    new Pair2("TrackRecordingService", "start"), 1));
            return;
        }

        // check battery optimization
        Context appContext = AppContextHolder.getContext();
        PowerManager batteryManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // Reached only by a non-widget start that cannot use a foreground service. Whether the app
        // is still battery-optimized decides between asking for an exemption and calling the home
        // launcher.
        if (!batteryManager.isIgnoringBatteryOptimizations(appContext.getPackageName())) {
            if (Utils.requestBatteryOptimizationExemption(context, false)) {
            } else {
                // When requestBatteryOptimizationExemption returns false, the battery saver
                // settings open if power save mode is on and some activity handles that action; in
                // every other case the general settings screen opens.
                PowerManager powerManager = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                if (powerManager.isPowerSaveMode()) {
                    if (IntentHelper.canHandleAction(context, Settings.ACTION_BATTERY_SAVER_SETTINGS)) {
                        context.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
                    } else {
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                } else {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        } else {
            // The app is already exempt from battery optimization, yet a foreground service could
            // not be used, so control goes to HomeLauncher.callToHome with a fixed request value.
            HomeLauncher.callToHome(context, 10008L);
        }

    }

    /**
     * Finish recording.
     *
     * @param context   Reference to context.
     * @param name      New name of track. Empty string for default profile naming.
     * @param desc      Initial description.
     * @param folderId  Folder ID as text.
     * @param activity  Initial activity type.
     * @param always    {@code true} to use the folder style.
     * @param styleDef  Default style of track.
     * @param setRating {@code true} to save the track.
     * @param setImages {@code true} to save the track automatically.
     */
    public static void finish(
            @NotNull Context context,
            @NonNull String name,
            @NonNull String desc,
            @NonNull String folderId,
            int activity,
            boolean always,
            @Nullable GeoDataStyle styleDef,
            boolean setRating,
            boolean setImages) {

        Exception e1 = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null),
                    "actionFinish(" + context + ", " +
                            name + ", " +
                            desc + ", " +
                            folderId + ", " +
                            activity + ", " +
                            always + ", " +
                            styleDef + ", " +
                            setRating + ", " +
                            setImages + ")", e1);
        }

        // invoke service
        final Intent intent = new Intent(context, TrackRecordingService.class);
        // Parameters map to extras by position rather than by name: folderId goes under "extra",
        // always under "useFolderStyle", setRating under "save" and setImages under "autoSave".
        intent.putExtra("EXTRA_FINISH", true);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        intent.putExtra("extra", folderId);
        intent.putExtra("activity_type", activity);
        intent.putExtra("useFolderStyle", always);
        // For a null style the "style" key is absent from the intent; otherwise it holds the
        // style's serialized bytes.
        if (styleDef != null) {
            intent.putExtra("style", styleDef.getAsBytes());
        }
        intent.putExtra("save", setRating);
        intent.putExtra("autoSave", setImages);
        // The third argument is the negation of isRecording at the moment of the call, so it is
        // true only when finish runs without an active recording.
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent,
                !RecordingController.isRecording, false,
                new Pair2("TrackRecordingService", "stop"), 1));

    }

    /**
     * Sends a pause request, forwarding alsoDestroy and an optional notification text as extras.
     * The pause analytics event is logged first. stop calls this with alsoDestroy false and the
     * localized "stopped" text.
     */
    public static void pause(
            @NotNull Context context,
            boolean alsoDestroy,
            @Nullable String notifyText,
            @NotNull ActionSource source) {

        Exception e1 = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null),
                    "actionPause(" + context + ", " + alsoDestroy +
                            ", " + notifyText + ")", e1);
        }

        // log
        Bundle bundle = PathUtils.createBundle("item_name", "pause");
        bundle.putString("item_variant", source.name());
        GeocachingUtils.logAnalyticsEvent("lco_track_record", bundle);

        // invoke service
        final Intent intent = new Intent(context, TrackRecordingService.class);
        intent.putExtra("EXTRA_PAUSE", true);
        intent.putExtra("EXTRA_ALSO_DESTROY", alsoDestroy);
        // A null notifyText leaves EXTRA_PAUSE_NOTIFY_TEXT out of the intent entirely.
        if (notifyText != null) {
            intent.putExtra("EXTRA_PAUSE_NOTIFY_TEXT", notifyText);
        }
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent,
                !RecordingController.isRecording, false,
                new Pair2("TrackRecordingService", "pause"), 1));

    }

    /**
     * Ends recording according to stopMode. The track is either finished into a folder with the
     * profile's name, activity type and a line style, or only paused with the "stopped" text,
     * after which the track menu handler is detached.
     */
    public static void stop(
            @NotNull Context context,
            @NotNull StopMode stopMode,
            @NotNull ActionSource source) {

        Exception e1 = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null),
                    "actionStop(" + context +
                            ", " + stopMode +
                            ", " + source + ")", e1);
        }

        // log
        Bundle bundle = PathUtils.createBundle("item_name", "stop");
        // The stop event is logged before the track check, so it is sent even when the track is
        // then finished without saving.
        bundle.putString("item_variant", source.name());
        GeocachingUtils.logAnalyticsEvent("lco_track_record", bundle);

        // check recorded track
        Track track = TrackRecordingService.currentTrack;
        // A missing track, or one whose G0 holds at most one entry, is finished with empty values
        // and false save flags, and no summary event is logged for it.
        if (track == null || track.G0.size() <= 1) {
            finish(context, "", "", "", 0, true, null, false, false);
            return;
        }

        // log post summary
        Bundle b = new Bundle();
        // Both values are truncated to int; the duration is L0.f divided by 1000, so 125400 gives
        // 125.
        b.putInt("track_length_m", (int) track.L0.d);
        b.putInt("track_duration_s", (int) (track.L0.f / 1000));
        b.putInt("point_count", track.G0.size());
        GeocachingUtils.logAnalyticsEvent("lco_track_record_summary", b);

        // check stopping kind
        switch (stopMode) {
            case PROFILE:
                // check selected profile
                TrackRecordProfile profile = RecordingController.getProfile();
                // PROFILE saves only when the profile has auto-save on and a preferred folder id
                // of 0 or more. For example, folder id -1 takes this pause path even with
                // auto-save on.
                if (!profile.getAutoSave() || profile.getPreferredFolderId() < 0) {
                    // stop only
                    if (!RecordingController.isPaused) {
                        // Pausing is skipped when already paused, but the track menu handler is
                        // detached either way.
                        pause(context, false, ResourceUtils.getStringRes(R.string.stopped), source);
                    }
                    ((AppBase) AppContextHolder.getApp()).getSettings2().getTrackMenuHandler().detach(context);
                    return;
                }
                // fall through
            case ENABLED:
                // check if we can continue with 'finish'
                Long validFolder = TrackRecordRecovery.getTrackFolderId();
                // Reuses the category read at the top of the method.
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE).debug(Logger.getTag(category, null),
                            "actionStop(" + context +
                                    ", " + stopMode +
                                    ", " + source +
                                    "), call finish" +
                                    ", validFolder: " + validFolder, null);
                }

                // name track like user wants
                TrackRecordProfile profile2 = RecordingController.getProfile();
                String trackName = new PrefTrackRecNewName(profile2).formatTrackName(track);
                // The folder id comes from TrackRecordRecovery, not from the profile's preferred
                // folder checked above, and finish receives it as decimal text.
                String folderId = String.valueOf(validFolder.longValue());
                int activityType = RecordingController.getProfile().getActivityType();

                // set default style
                GeoDataStyle trackStyle = new GeoDataStyle("");
                // A new style with an empty name is filled by Utils.copyLineStyle and then sent as
                // the "style" extra.
                Utils.copyLineStyle(trackStyle);

                // On the saving path useFolderStyle, save and autoSave are all true.
                finish(
                        context,
                        trackName,
                        "",
                        folderId,
                        activityType,
                        true,
                        trackStyle,
                        true,
                        true);
                return;
            // DISABLED never finishes; it acts like PROFILE without auto-save.
            case DISABLED:
                // stop only
                if (!RecordingController.isPaused) {
                    pause(context, false, ResourceUtils.getStringRes(R.string.stopped), source);
                }
                ((AppBase) AppContextHolder.getApp()).getSettings2().getTrackMenuHandler().detach(context);
                break;

            default:
                d2.b_2.b();
        }
    }

    /** Same as {@link #addWaypoint(int, Context, String)} (the dashboard's "add point" button). */
    public static void addPoint(int flags, Context context, String type) {
        addWaypoint(flags, context, type);
    }

    public static void addWaypoint(int flags,
                                   Context context,
                                   String type) {
        // Bit 8 of flags replaces type with "edit": flags 9 gives "edit", while flags 1 passes
        // type through. Name and description are empty, so addWaypoint2 generates a default name.
        String c = (flags & 8) != 0 ? "edit" : type;
        addWaypoint2(context, "", "", c);
    }

    /**
     * Add waypoint to recorded route.
     *
     * @param context Reference to context.
     * @param name    If not empty, then this is a name of waypoint,
     *                otherwise default name is generated for that.
     * @param desc    Description of waypoint.
     * @param action  Type of action when adding this point.
     */
    public static void addWaypoint2(
            @NotNull Context context,
            @NonNull String name,
            @Nullable String desc,
            @NotNull String action) {

        Track locTrack = TrackRecordingService.currentTrack;
        // Recording must be active and a current track must exist; if either is missing, a warning
        // is logged, a short warning toast is shown and nothing is sent.
        if (!RecordingController.isRecording || locTrack == null) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
                String tag = Logger.getTag(category, null);
                target.warn(tag, "addWaypoint(" + context + ", " + name
                        + ", " + desc
                        + ", " + action
                        + "), rec: " + RecordingController.isRecording
                        + ", track: " + locTrack, null);
            }

            String message = ResourceUtils.getStringRes(R.string.track_record_is_not_active);
            ToastBuilder b = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            b.text = message;
            b.show(0L);
            return;
        }

        // add current location before
        currentLocation = LocationTracker.getLastLocation(true);
        // currentLocation was just overwritten and becomes the waypoint's position below; if it is
        // null, the requireNonNull call there throws NullPointerException.
        String recentPoint;
        // An empty name yields the localized point text plus one more than the size of
        // locTrack.I0, so a size of 3 gives the suffix 4.
        if (name.length() == 0) {
            recentPoint = ResourceUtils.getStringRes(R.string.point) + " " + (locTrack.I0.size() + 1);
        } else {
            recentPoint = name;
        }

        // The location is fetched a second time for the intent, so the location sent to the
        // service and the waypoint's location come from separate calls.
        Location locOld = LocationTracker.getLastLocation(true);
        final Intent intent = new Intent(context, TrackRecordingService.class);
        intent.putExtra("EXTRA_ADD_CURRENT_LOCATION", true);
        intent.putExtra("EXTRA_LOCATION", locOld.getAsBytes());
        // Labelled "addWaypointBefore"; the location travels as bytes under EXTRA_LOCATION.
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent,
                !RecordingController.isRecording, false,
                new Pair2("TrackRecordingService", "addWaypointBefore"), 1));

        // add new waypoint
        Point pointGeodataHolder = new Point(recentPoint, Objects.requireNonNull(currentLocation));
        // A description is attached only when StringUtils.hasText accepts desc.
        if (StringUtils.hasText(desc)) {
            pointGeodataHolder.a(30, desc);
        }
        setGeoDataByte(pointGeodataHolder, (byte) 52);
        pointGeodataHolder.u(locTrack);

        // add waypoint icon
        String geoName = "";
        // The three media actions listed in RecordingController.newPointOptions get fixed icon
        // file names; "edit" and any other action fall back to getGeoName.
        switch (action) {
            case "edit_photo_add":
                geoName = "media-photo.png";
                break;
            case "edit_audio_add":
                geoName = "media-audio.png";
                break;
            case "edit_video_add":
                geoName = "media-video.png";
                break;
            default:
                geoName = getGeoName(pointGeodataHolder);
                break;
        }
        pointGeodataHolder.a(5, geoName);
        PointSelection pointItem = new PointSelection(pointGeodataHolder);
        // The action string is passed along unchanged with the PointSelection.
        LocusUtils.getDataStore().dispatch(context, pointItem, 12330, action);
    }
}
