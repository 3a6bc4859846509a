/*
 * Holds the behaviour shared by the app's activities. onActivityResult handles two request codes
 * itself: 12430 relaunches a callback component after a second screen, and 12441 opens a scanned
 * link. Other codes that fit in 16 bits are posted on the EventBus. onPause runs only in the
 * active window, and tears down process-wide singletons, caches, services and analytics when the
 * fallback activity is finishing and the close dialog has set its finishing flag. onResume starts
 * the init process and shows or dismisses the initialize dialog based on its state. onStart stores
 * UTM parameters and applies the screen-on and orientation-lock preferences, while the public
 * actionMode field is read and replaced by the three action mode methods.
 */
package app.activity2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.adapter.DelegatingAdapter;
import app.analytics.AnalyticsLogger;
import app.analytics2.TrackingState;
import app.analytics2.UtmParser;
import androidx.appcompat.view.ActionMode.Callback;
import app.base.AppLifecycleState;
import app.base2.MainActivityBase;
import app.callbacks.ResultListener;
import app.camera8.LocusUtilKt;
import app.commands.ServiceCommand;
import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.AppPrefs;
import app.locus.core.CollectionUtils;
import androidx.appcompat.view.ActionMode;
import app.dialog.BaseDrawerActivity;
import app.dialog2.MainCloseDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dispatch3.AbstractPreference;
import app.initialize.InitializeFragment;
import app.event.OnTaskResult;
import app.event.ServiceStopEvent;
import app.events3.EventMessage;
import app.form.CoroutineLaunchers;
import app.holder.AppUtils;
import initialize.InitResult;
import app.locus.intents.IntentApiHelper;
import app.io.ReaderSource;
import app.live.LiveUpdates;
import app.log.AppLog;
import app.log.TaggedLogger;
import app.logging.LogCategories;
import app.natives.NativeResources;
import android.net.ConnectivityManager.NetworkCallback;
import app.network.NetworkMonitor;
import authproviders.GoogleExternalAuth;
import device.DeviceStatusMonitor;
import device.BatteryReceiver;
import app.prefs.AnalyticsPrefs;
import app.progress.ProgressState;
import app.readers.CachedReader;
import app.readers.ReaderCache;
import app.receivers.SensorHelper;
import app.results.ResultListenerRegistry;
import app.util2.ServerHelper;
import app.session.RuntimeSession;
import app.session.SessionValues;
import process.ProcessInstance;
import app.map.util.GeoHelper;
import app.storage.TempStorage;
import app.storage.db.GeocacheDbHelper;
import app.storeitems.DeferredAction;
import app.storeitems.StoreItemsDownloads;
import app.sync.SyncController;
import app.tasks.TaskExecutors;
import app.compass.calibration.CallbackTask;
import app.locus.util2.ScreenTurnOffTimer;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;
import nmea2.TrackerConstants;
import app.ui4.ViewUtils;
import weltatra.android.locus.core.utils.StreamUtils;
import app.values.LazyValue;
import globalservice.worker.Worker;
import globalservice.worker.WorkerRegistry;

import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LogPriority;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.dialogs.PrefOrientationLock;
import app.logformat.LogHelpers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Base implementation of every activity in application. It provides basic
 * functionality common to all activities like:
 * - ActionMode support
 * - setting of requested orientation
 *
 */
public abstract class BaseActivity extends BaseDrawerActivity {

    /**
     * Currently active action mode, if any.
     */
    public ActionMode actionMode;

    /**
     * Declared final, so subclasses cannot react to drawer state changes through this hook.
     */
    @Override
    public final void onDrawerStateChanged(int newState) {
        // ignore
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // null check of registered result listeners
        if (ResultListenerRegistry.instance != null) {
            for (ResultListener listener : (ArrayList<ResultListener>) ResultListenerRegistry.getInstance().listeners) {
                Objects.requireNonNull(listener);
            }
        }

        // The callback id is split on ';' and trimmed. For example "x;pkg;pkg.Cls;k;v" yields the
        // component pkg/pkg.Cls with the extra k=v.
        if (requestCode == 12430) {
            // react to returning data from second screen
            if (resultCode == Activity.RESULT_OK && data != null) {
                String callBackId = data.getStringExtra("TAG_EXTRA_CALLBACK");
                if (callBackId != null && !callBackId.isEmpty()) {
                    // prepare callback info
                    ArrayList<String> parts = LocusUtilKt.splitTrimmed(callBackId, ';');

                    // prepare callback and set any expected info
                    Intent callBack = new Intent();
                    // With fewer than three parts, an Intent without a component is still passed
                    // to startApiActivity.
                    if (parts.size() >= 3) {
                        ComponentName component = new ComponentName(parts.get(1), parts.get(2));
                        // Returns before any launch and before super, so a component that exists
                        // but is not exported is never started.
                        if (isNotExportedActivity(component)) {
                            Logger.logError("onActivityResult(" + requestCode + "), callback component " + component + " is not exported");
                            return;
                        }
                        callBack.setComponent(component);

                        // The extra is added only when there are at least five parts and the key
                        // part is non-empty; any parts after the fifth are ignored.
                        if (parts.size() >= 5 && !parts.get(3).isEmpty()) {
                            callBack.putExtra(parts.get(3), parts.get(4));
                        }
                    }
                    IntentApiHelper.startApiActivity(this, callBack, true);
                }
            }
            // Both handled codes return without calling super and without posting OnTaskResult.
            return;
        } else if (requestCode == 12441) {
            // result of QR code scan
            if (resultCode == Activity.RESULT_OK) {
                String link = null;
                String scanResult = data != null ? data.getStringExtra("SCAN_RESULT") : null;
                // Only a value that StringUtils accepts as a URL becomes the link; anything else
                // falls through to the toast.
                if (scanResult != null && StringUtils.isUrl(scanResult)) {
                    link = scanResult;
                }
                if (link != null && StringUtils.isUrl(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    IntentApiHelper.handleIntent(this, intent);
                    return;
                }
                // Shown only when the scan returned RESULT_OK but produced no usable URL; a
                // cancelled scan shows nothing.
                Toaster.INSTANCE.show(R.string.process_unsuccessful);
            }
            return;
        }

        // The mask keeps only the upper 16 bits. For example 0x0042 masks to 0 and is posted,
        // while 0x10042 masks to 0x10000 and is only logged.
        if ((requestCode & 0xffff0000) == 0) {
            // dispatch event with request code to received broadcast
            EventBus.getDefault().post(new OnTaskResult(requestCode, resultCode, data));
        } else {
            // codes above 16 bits come from the activity result registry
            Logger.logError("onActivityResult(" + requestCode + "), registry-dispatched code not routed through OnTaskResult; the launcher must use ActivityResultLauncher");
        }
        // Reached for every code except 12430 and 12441, whichever branch ran above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True only when the activity is found and its exported flag is false. A NameNotFoundException
     * returns false, so an unknown component is still launched by the caller.
     */
    private boolean isNotExportedActivity(ComponentName component) {
        try {
            return !getPackageManager().getActivityInfo(component, 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Message bus receiver, finishes this activity when the event is received.
     * @param event received message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        Objects.toString(event);
        // Runs on the main thread for every EventMessage posted, whatever its content.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the window that currently has focus performs the cleanup below, so secondary
        // windows pausing do not trigger it.
        if (!getWindow().isActive()) {
            // we are not primary window, so just return
            return;
        }

        LazyValue flagEnabled = AppPrefs.flagEnabled;
        // Cancels the timer scheduled at the end of a previous teardown and clears the shared
        // static, so a delayed CallbackTask from an earlier pause does not fire after this one.
        Timer timer = LocusUtilKt.timer;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        LocusUtilKt.timer = timer;

        Activity activityCurrent = AppContextHolder.getFallbackActivity();

        // check if we should destroy whole content or not
        boolean realAppDestroy = activityCurrent != null && activityCurrent.isFinishing() && MainCloseDialog.finishing;

        // save base settings
        AppUtils.getInstance().saveBasicSettings();

        // destroy app content
        if (realAppDestroy) {
            // The controller's config serves as the Context for the connectivity service and for
            // stopping the media service further down.
            DelegatingAdapter controller = (DelegatingAdapter) AppContextHolder.getApp().getDiagnostics();
            TaggedLogger appLogger = AppLog.logger;
            appLogger.debug(appLogger.getTag(), "destroyPrimary()");
            // Listeners are told about DESTROYING before any of the resources below are released.
            GeoHelper.dispatchAppLifecycle(AppLifecycleState.DESTROYING);
            Debug.stopMethodTracing();

            // stop network monitoring
            ConnectivityManager manager = (ConnectivityManager) controller.config.getSystemService("connectivity");
            try {
                manager.unregisterNetworkCallback((NetworkCallback) NetworkMonitor.networkCallback.getValue());
            } catch (Exception e) {
                // callback was not registered
            }

            // stop all workers
            synchronized (WorkerRegistry.lock) {
                // Removes each worker while holding WorkerRegistry.lock, iterating over the list
                // returned by toList rather than over the registry itself.
                Iterator iterator = CollectionUtils.toList(WorkerRegistry.workers).iterator();
                while (iterator.hasNext()) {
                    WorkerRegistry.removeWorker((Worker) iterator.next());
                }
            }

            RuntimeSession.instance.destroy();
            EventBus.getDefault().post(new ServiceCommand(2, 0, null));
            TempStorage.clear();
            // Resets the shared session text, entries and progress to their empty state.
            SessionValues.text = "";
            SessionValues.entries.clear();
            ProgressState progress = SessionValues.progress;
            progress.value = 0;
            progress.active = false;
            // String literals are interned, so this lock is shared with any other code that
            // synchronizes on the same literal; the same holds for the other literal locks below.
            synchronized ("ServerHandler") {
                if (ServerHelper.instance != null) {
                    ServerHelper.instance = null;
                }
            }
            synchronized ("StoreItemsDownloads") {
                if (StoreItemsDownloads.downloadsInstance != null) {
                    StoreItemsDownloads.downloadsInstance = null;
                }
            }

            // destroy cached readers
            LogCategory storageCategory = LogCategory.CORE;
            // The debug message is built only when the CORE category's priority level is at most
            // 3.
            if (storageCategory.priority.level <= 3) {
                ILogger current = com.dradenia.kmp.logger.Logger.current;
                ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                String tag = com.dradenia.kmp.logger.Logger.getTag(storageCategory, null);
                LogHelpers.debugAppend("destroyCache(), readers: ", String.valueOf(ReaderCache.readers.size()), logger, tag, null);
            }
            // Soft references that were already cleared are skipped. Each live reader has its data
            // dropped and its source closed quietly, and the list is emptied afterwards.
            for (SoftReference reference : (ArrayList<SoftReference>) ReaderCache.readers) {
                CachedReader reader = (CachedReader) reference.get();
                if (reader != null) {
                    reader.data = null;
                    ReaderSource source = reader.source;
                    if (source != null) {
                        StreamUtils.closeQuietly(source);
                    }
                }
            }
            ReaderCache.readers.clear();

            // Takes the class lock and then the literal lock, closes the shared database helper if
            // one exists, and clears the static instance.
            synchronized (GeocacheDbHelper.class) {
                synchronized ("ConfigDbHelper") {
                    SQLiteOpenHelper helper = GeocacheDbHelper.instance;
                    if (helper != null) {
                        helper.close();
                    }
                    GeocacheDbHelper.instance = null;
                }
            }
            synchronized ("IdleTimeCounter") {
                // Marks the timer as stopped before dropping the static reference to it.
                ScreenTurnOffTimer counter = ScreenTurnOffTimer.instance;
                if (counter != null) {
                    counter.stopped = true;
                }
                ScreenTurnOffTimer.instance = null;
            }
            // Cancels the sync controller's coroutine scope, then disables it, and clears the
            // instance under SyncController.lock.
            synchronized (SyncController.lock) {
                SyncController sync = SyncController.instance;
                if (sync != null) {
                    kotlinx.coroutines.CoroutineScopeKt.cancel(sync.scope, null);
                    sync.setEnabled(false);
                }
                SyncController.instance = null;
            }
            NativeResources.release();
            TaskExecutors.shutdown();
            TrackerConstants.reset(true);
            SensorHelper.release();
            // Unregisters both the battery and the charge receivers when present, then clears the
            // monitor instance.
            synchronized ("PhoneStateInformation") {
                DeviceStatusMonitor information = DeviceStatusMonitor.instance;
                if (information != null) {
                    BatteryReceiver primary = information.batteryReceiver;
                    if (primary != null) {
                        zc.AppHelpers.unregisterReceiverSafely(primary);
                    }
                    BatteryReceiver secondary = information.chargeReceiver;
                    if (secondary != null) {
                        zc.AppHelpers.unregisterReceiverSafely(secondary);
                    }
                }
                DeviceStatusMonitor.instance = null;
            }
            ResultListenerRegistry.destroy();
            synchronized ("OAuthGoogleExternal") {
                GoogleExternalAuth.instance = null;
            }

            // flush collected application parameters
            if (System.currentTimeMillis() - TrackingState.startTimeMillis < 300000L) {
                LogCategory general = LogCategory.GENERAL;
                if (general.priority.level <= 3) {
                    ILogger current = com.dradenia.kmp.logger.Logger.current;
                    (current == null ? LoggerDefault.INSTANCE : current)
                            .debug(com.dradenia.kmp.logger.Logger.getTag(general, null), "flush(), session was too short", null);
                }
            } else {
                AbstractPreference usagePref = AnalyticsPrefs.getUsagePref();
                HashMap prefParams = TrackingState.sessionValues;
                // The usage and reported preferences are added to the session values as "true" or
                // "false" strings before the maps are sent.
                prefParams.put(usagePref.getKey(), String.valueOf(((Boolean) usagePref.getValue()).booleanValue()));
                AbstractPreference reportedPref = Prefs.reportedPref;
                prefParams.put(reportedPref.getKey(), String.valueOf(((Boolean) reportedPref.getValue()).booleanValue()));
                // Each event parameter is sent as its own app_params analytics event carrying a
                // key and a value.
                for (Map.Entry entry : (Set<Map.Entry>) TrackingState.eventParams.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = entry.getValue().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putString("value", value);
                    app.geocaching2.GeocachingUtils.logAnalyticsEvent("app_params", bundle);
                }
                for (Map.Entry entry : (Set<Map.Entry>) TrackingState.sessionValues.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // Session keys are prefixed, so a key "x" is sent as "pref_x".
                    String prefKey = "pref_" + key;
                    Bundle bundle = new Bundle();
                    bundle.putString("key", prefKey);
                    bundle.putString("value", value);
                    app.geocaching2.GeocachingUtils.logAnalyticsEvent("app_params", bundle);
                }
                // Restarts the session clock and empties both maps, so the next flush counts only
                // new data.
                TrackingState.startTimeMillis = System.currentTimeMillis();
                TrackingState.eventParams.clear();
                TrackingState.sessionValues.clear();
            }
            AnalyticsLogger.session = null;
            LocusUtils.getSettings().removeItemByName("MAP_ITEM_OSM_NOTES_REFRESH");
            LiveUpdates.stop();

            // stop media service
            Context context = controller.config;
            // Stops the media service through the controller's context and announces the stop on
            // the EventBus.
            context.stopService(new Intent(context, GeotaggedMediaService.class));
            EventBus.getDefault().post(new ServiceStopEvent("GeotaggedMediaService"));

            // schedule delayed task on main thread
            LocusUtilKt.timer = new Timer();
            Handler handler = new Handler(Looper.getMainLooper());
            LocusUtilKt.timer.schedule(new CallbackTask(handler, 8), 1500L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        ProcessInstance initTask = AppContextHolder.getApp().getSettings().getInitProcessInstance();
        // start the init process (secondary initialization) if it has not been started yet
        initTask.start();
        LogCategory category = LogCategories.initialization;

        // register app
        if (category.priority.level <= 3) {
            ILogger current = com.dradenia.kmp.logger.Logger.current;
            ILogger logger = current == null ? defaultLogger : current;
            String tag = com.dradenia.kmp.logger.Logger.getTag(category, null);
            // Reads the current value of the init state flow for the debug line only.
            Object state = ((StateFlow) initTask.state).getValue();
            logger.debug(tag, "onActivityResume(), act: " + this + ", state: " + state, null);
        }

        // check initialize dialog
        boolean shouldShow = ((((StateFlow) initTask.state).getValue() != InitResult.NO_STATE)
                && (((StateFlow) initTask.state).getValue() != InitResult.FINISHED_OK));
        // Looked up by tag, so a dialog that already exists, for example after recreation, is not
        // shown twice.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("INITIALIZE_DIALOG");
        InitializeFragment dialog = (fragment instanceof InitializeFragment) ?
                (InitializeFragment) fragment : null;
        if (shouldShow) {
            LogPriority priority = category.priority;
            if (dialog == null) {
                if (priority.getValue() <= 3) {
                    ILogger current = com.dradenia.kmp.logger.Logger.current;
                    (current != null ? current : defaultLogger)
                            .debug(com.dradenia.kmp.logger.Logger.getTag(category, null), "show(), display new dialog, act:" + this, null);
                }
                // Showing the dialog is deferred to a posted main-thread action with zero delay
                // instead of running inside onResume.
                ViewUtils.runOnMainThreadDelayed(0L, new DeferredAction(this, 1));
            } else {
                // dialog is instantiated, so do nothing
                if (priority.getValue() <= 3) {
                    ILogger current = com.dradenia.kmp.logger.Logger.current;
                    (current != null ? current : defaultLogger)
                            .debug(com.dradenia.kmp.logger.Logger.getTag(category, null), "show(), dialog already exists", null);
                }
            }
        } else {
            // When the state is NO_STATE or FINISHED_OK, any dialog still shown is dismissed.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        super.onStart();

        try {
            // store UTM parameters passed in URI, if possible
            HashMap<String, String> map = UtmParser.parseUtmParameters(getIntent().getData());
            // Values are overwritten only when the URI carries at least one UTM parameter, and a
            // missing one becomes "". A URI with only utm_source=a sets the source to "a" and the
            // medium and campaign to "".
            if (!map.isEmpty()) {
                String source = map.get("utm_source");
                UtmParser.defaultSource = source != null ? source : "";
                String medium = map.get("utm_medium");
                UtmParser.defaultMedium = medium != null ? medium : "";
                String campaign = map.get("utm_campaign");
                UtmParser.defaultCampaign = campaign != null ? campaign : "";
            }
        } catch (Exception e) {
            LogCategory general = LogCategory.GENERAL;
            // Parsing failures are caught and logged at GENERAL when its priority level is at most
            // 6, so onStart continues with the screen-on and orientation steps.
            if (general.priority.level <= 6) {
                ILogger current = com.dradenia.kmp.logger.Logger.current;
                (current == null ? defaultLogger : current)
                        .error(com.dradenia.kmp.logger.Logger.getTag(general, null), "activityOnStart(" + this + ")", e);
            }
        }

        // apply always screen on functionality
        Prefs.alwaysScreenOn.setActivityHighlight(this);

        // settings orientation lock on this activity
        PrefOrientationLock lock = Prefs.orientationLock;
        try {
            int lockMode = lock.getOrientationLock();
            // Lock mode 1 applies to every activity, and mode 2 only to MainActivityBase
            // instances. For example, mode 2 on any other activity takes the unlock branch, as
            // does any other mode value.
            int orientation = 0;
            // mode 1 locks every activity, mode 2 only MainActivityBase
            boolean lockActive = lockMode == 1 || (lockMode == 2 && this instanceof MainActivityBase);
            if (lockActive) {
                int selected = lock.getOrientationLockMode();
                // Selection 0 maps to portrait, 1 to landscape, 2 to reverse landscape and 3 to
                // reverse portrait; any other value falls back to portrait.
                if (selected == 0) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (selected == 1) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (selected == 2) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (selected == 3) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                setRequestedOrientation(orientation);
            } else {
                // release orientation set by a previous lock
                int requestedOrientation = getRequestedOrientation();
                // Resets only the orientations this lock can set, plus unspecified. Other
                // requested values, such as sensor-based ones, are left unchanged.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        } catch (Exception e) {
            LogCategory general = LogCategory.GENERAL;
            if (general.priority.level <= 6) {
                ILogger current = com.dradenia.kmp.logger.Logger.current;
                (current != null ? current : defaultLogger)
                        .error(com.dradenia.kmp.logger.Logger.getTag(general, null), "lockOrientation(" + this + ")", e);
            }
        }
    }

    /**
     * ************************************************************************
     * ACTION MODE IMPLEMENTATION
     * ************************************************************************
     */

    public final void clearActionMode(ActionMode toBeCleared) {
        // Clears the field only when it still refers to the given mode, so a late call from an
        // older mode cannot drop a newer one.
        if (actionMode == toBeCleared) {
            actionMode = null;
        }
    }

    public final void finishActionMode() {
        // Finishes the tracked mode first, then drops the reference even when it was already null.
        if (actionMode != null) {
            actionMode.finish();
        }
        actionMode = null;
    }

    public final ActionMode startActionMode(Callback selectedCallback) {
        // Only logs an error; the new mode still replaces the old reference without finishing the
        // earlier one.
        if (actionMode != null) {
            Logger.logError("startSupportActionMode(" + selectedCallback + "), previous ActionMode exists, forget to finish()?");
        }
        actionMode = getDelegate().startSupportActionMode(selectedCallback);
        return actionMode;
    }
}
