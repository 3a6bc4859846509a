/*
 * Runs one of several unrelated deferred jobs when a java.util.Timer fires. taskId chooses the
 * job, and each branch casts the untyped target to its own type, so a task built with a mismatched
 * id and target throws ClassCastException inside run. The jobs include ending a proximity timer,
 * finishing method tracing, starting Bluetooth background work, removing a gesture layer from the
 * map, and refreshing an overlay. Others speak training notifications from the recording track,
 * release a sound clip, post work to a Handler, or refresh live tracking. run executes on the
 * Timer's own thread, not the UI thread.
 */
package app.compass.calibration;

import android.os.Debug;
import android.os.Handler;

import app.ads.AppHelpers;
import app.ads.ProgressCallback;
import app.bluetooth.BluetoothSensorBase;
import app.camera8.LocusUtilKt;
import app.connectivity.StringUtils;
import app.container.TrackViewState;
import app.container.UpdateBuilder;
import app.core5.ResultHandler;
import app.dialog2.MainCloseDialog;
import app.dispatch20.PathUtils;
import app.dispatch8.DispatchRunnable;
import app.form.CoroutineLaunchers;
import app.listeners.PersonalTrackViewModel;
import app.locus.background.BackgroundTask;
import app.map.action.MapContent;
import app.map.online.AppActionTask;
import app.measurement.ProximityTimer;
import app.navigation.voice.Condition;
import app.navigation.voice.LocalizedSpeechFormatter;
import app.navigation.voice.NavigationTextFormatter;
import app.navigation.voice.VoiceEvent;
import app.notify2.SqliteHelper;
import app.overlay.AutoUpdateOverlay;
import app.overlay.MapItem;
import app.overlay.GestureLayer;
import app.screen.TrainingListItemBuilder;
import app.screen.TrainingManager;
import app.sound.SoundClip;
import app.sound.SoundPlayer;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.track4.RecordedSegment;
import app.track4.TrackSplitter;
import app.track5.RecordingController;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyBase;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import tracking.PauseChecker;
import zc.ListFactory;

public final class CallbackTask extends TimerTask {
    /**
     * Selects the branch in run. Ids 0 to 9 have their own branches, and any other value falls to
     * the default, which treats target as a ProgressCallback.
     */
    public final int taskId;
    public final Object target;

    public CallbackTask(Object target, int taskId) {
        super();
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Cancelling and nulling the timer makes ProximityListener.onDistance see a null
                // timer on the next reading and build a fresh ProximityTimer.
                ProximityTimer proxTimer = (ProximityTimer) target;
                Timer t = (Timer) proxTimer.timer;
                if (t != null) {
                    t.cancel();
                }
                proxTimer.timer = null;
                break;
            case 1:
                // Ends Android method tracing, then shows an info toast naming the file given as
                // the String target.
                Debug.stopMethodTracing();
                String message = PathUtils.joinParts("Tracing finished into file '", (String) target, "'");
                ToastDuration duration = ToastDuration.MEDIUM;
                ToastBuilder tb = new ToastBuilder(MessageType.INFO, duration, null, 4);
                tb.text = message;
                tb.show(0L);
                break;
            case 2:
                // Hands the Bluetooth sensor to a BackgroundTask started through
                // CoroutineLaunchers.launchIo instead of doing that work on the timer thread.
                CoroutineLaunchers.launchIo(new BackgroundTask((BluetoothSensorBase) target, null, 19));
                break;
            case 3:
                MapItem mapItem = (GestureLayer) target;
                mapItem.getClass();
                MapContent mc = MapItem.mapView;
                // The layer is removed only when the item registered under the multitouch name is
                // this exact object, compared by identity. A different layer registered under that
                // name stays in place. Without a map view the lookup gives null and removal is
                // skipped.
                Object multiTouchItem = mc != null ? mc.getItemManager().getItem("MAP_ITEM_MULTITOUCH_MAP_ITEM") : null;
                if (multiTouchItem == mapItem) {
                    MapItem.mapView.getClass();
                    MapItem.mapView.getItemManager().removeItemByName(mapItem.itemName);
                    MapItem.mapView.getClass();
                    MapItem.mapView.repaintView();
                }
                break;
            case 4:
                AutoUpdateOverlay overlay = (AutoUpdateOverlay) target;
                // Nothing happens without a map view. A visible overlay first gets the camera
                // location stored in lastLocation and onUpdate called, but only when the map has
                // an active layer. Then its pending refreshTimer is cancelled and cleared before
                // refresh(false) runs.
                if (MapItem.mapView != null) {
                    if (overlay.isVisible()) {
                        MapContent mapContent = MapItem.mapView;
                        if (mapContent != null && mapContent.getActiveLayer() != null) {
                            Location loc = mapContent.cameraState.getLocation();
                            overlay.lastLocation = loc;
                            overlay.onUpdate();
                        }
                    }
                    Timer refTimer = overlay.refreshTimer;
                    if (refTimer != null) {
                        refTimer.cancel();
                    }
                    overlay.refreshTimer = null;
                    overlay.refresh(false);
                }
                break;
            case 5:
                TrainingManager trainingManager = (TrainingManager) target;
                TrainingEvent event = trainingManager.activeEvent;
                // Speaks nothing unless a training event is active and recording is running. Text
                // from every EventNotifyOnValue of the event is gathered into one list and spoken
                // once at the end.
                if (event != null && RecordingController.isRecording) {
                    Track recordedTrack = TrackRecordingService.recordedTrack;
                    ArrayList<String> messages = new ArrayList<>();
                    ArrayList<EventNotifyBase> notifications = event.notifications;
                    for (EventNotifyBase notify : notifications) {
                        if (notify instanceof EventNotifyOnValue) {
                            EventNotifyOnValue notifyValue = (EventNotifyOnValue) notify;
                            ILogger log = LoggerDefault.INSTANCE;
                            // A track with no points in G0 is skipped for this notification. On
                            // first use the splitter is created and valueKind is set to -1,
                            // meaning no point has been processed yet.
                            if (!(recordedTrack.G0.size() == 0)) {
                                if (notifyValue.value == null) {
                                    LogCategory category = LogCategory.CORE;
                                    if (category.minPriority.level <= 3) {
                                        ILogger log2 = Logger.instance;
                                        if (log2 == null) {
                                            log2 = log;
                                        }
                                        String tag = Logger.buildTag(category, null);
                                        log2.debug(tag, "  creating new TrackIntervals", null);
                                    }
                                    notifyValue.value = notifyValue.createValue();
                                    notifyValue.valueKind = -1;
                                }
                                List<Location> points = recordedTrack.G0;
                                // valueKind holds the index of the last point already fed to the
                                // splitter, so only new points are processed. With 10 points and
                                // valueKind 6, the loop feeds indexes 7, 8 and 9 and then stores
                                // 9. When valueKind already equals the last index, nothing runs.
                                if (points.size() - 1 != notifyValue.valueKind) {
                                    TrackSplitter splitter = notifyValue.value;
                                    splitter.getClass();
                                    splitter.minPoints = AppHelpers.getTrackLineWidth(recordedTrack);
                                    TrackSplitter splitter2 = notifyValue.value;
                                    splitter2.getClass();
                                    // The segment returned by getFromEnd(2, ...) is captured
                                    // before and after the new points are fed, and only when the
                                    // splitter has more than one segment. A different object
                                    // afterwards triggers notification text for that segment.
                                    RecordedSegment last = splitter2.segments.size() > 1 ? (RecordedSegment) SqliteHelper.getFromEnd(2, splitter2.segments) : null;
                                    // Pause flags are built from the whole recorded track and
                                    // looked up by each point's index.
                                    PauseChecker flags = ListFactory.createPauseChecker(recordedTrack);
                                    for (int i = notifyValue.valueKind + 1, size = points.size(); i < size; i++) {
                                        TrackSplitter splitter3 = notifyValue.value;
                                        Location loc = points.get(i);
                                        splitter3.getClass();
                                        splitter3.addLocation2(loc, recordedTrack.K0, flags.isPaused(i));
                                    }
                                    notifyValue.valueKind = points.size() - 1;
                                    TrackSplitter splitter4 = notifyValue.value;
                                    splitter4.getClass();
                                    RecordedSegment current = splitter4.segments.size() > 1 ? (RecordedSegment) SqliteHelper.getFromEnd(2, splitter4.segments) : null;
                                    if (current != null && current != last) {
                                        List<TrainingListItemBuilder> builders = notifyValue.getNotifications();
                                        // A null builder list only logs a warning, when CORE
                                        // allows level 5, and adds no message.
                                        if (builders == null) {
                                            LogCategory category = LogCategory.CORE;
                                            if (category.minPriority.level <= 5) {
                                                ILogger log2 = Logger.instance;
                                                if (log2 == null) {
                                                    log2 = log;
                                                }
                                                String tag = Logger.buildTag(category, null);
                                                String msg = "generateNotification(" + current + ", " + (builders != null ? Integer.valueOf(builders.size()) : null) + ", " + messages.size() + "), invalid parameters";
                                                log2.warn(tag, msg, null);
                                            }
                                        } else {
                                            // Each builder's provider is asked for text using the
                                            // VERSION_5 generator and one shared fresh container.
                                            // An empty result is retried with the fallback
                                            // LocalizedSpeechFormatter, unless the primary
                                            // generator already is one.
                                            NavigationTextFormatter gen = ResultHandler.getGenerator(Condition.VERSION_5);
                                            TrackViewState state = UpdateBuilder.freshContainer();
                                            for (TrainingListItemBuilder builder : builders) {
                                                String res = (String) builder.provider.invoke(gen, state, current);
                                                if ((res == null || res.length() == 0) && !(gen instanceof LocalizedSpeechFormatter)) {
                                                    LocalizedSpeechFormatter fallback = ResultHandler.getFallbackGenerator();
                                                    res = (String) builder.provider.invoke(fallback, state, current);
                                                    LogCategory category2 = LogCategory.CORE;
                                                    if (category2.minPriority.level <= 3) {
                                                        ILogger instance = Logger.instance;
                                                        if (instance == null) {
                                                            instance = log;
                                                        }
                                                        instance.debug(Logger.buildTag(category2, null), "test fallback: " + res, null);
                                                    }
                                                }
                                                if (StringUtils.hasText(res)) {
                                                    // Every message after the first is prefixed with the
                                                    // generator's comma event text. Only results that
                                                    // have text are added.
                                                    if (!messages.isEmpty()) {
                                                        String sep = gen.eventText(VoiceEvent.SPECIAL_COMMA);
                                                        res.getClass();
                                                        res = sep + res;
                                                    }
                                                    if (res == null) {
                                                        res = "";
                                                    }
                                                    messages.add(res);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!messages.isEmpty()) {
                        SoundPlayer.speak(SoundPlayer.INSTANCE, SoundPlayer.joinTexts(messages), false, null, false, 12);
                    }
                }
                break;
            case 6:
                SoundClip.release((SoundClip) target);
                break;
            case 7:
                MainCloseDialog dialog = (MainCloseDialog) target;
                // Posts only while the dialog is attached and not being removed. The runnable then
                // runs through the dialog's handler rather than on the timer thread.
                if (dialog.isAdded() && !dialog.isRemoving()) {
                    dialog.handler.post(new DispatchRunnable(this, 20));
                }
                break;
            case 8:
                Handler handler = (Handler) target;
                // Posts the action to the given Handler, then clears the shared LocusUtilKt.timer
                // field.
                handler.post(new AppActionTask(13));
                LocusUtilKt.timer = null;
                break;
            case 9:
                // Refreshes the view model's notifier only while live tracking runs and a profile
                // is set.
                if (LiveTrackingDradeniaService.isTracking()) {
                    PersonalTrackViewModel vm = (PersonalTrackViewModel) target;
                    if (vm.profile != null) {
                        vm.notifier.refresh();
                    }
                }
                break;
            default:
                // Any taskId other than 0 to 9 lands here, negative values included.
                ProgressCallback cb = (ProgressCallback) target;
                cb.notifyGpsFixLost2();
                break;
        }
    }
}
