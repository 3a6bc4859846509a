package app.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.helper.widget.Carousel;

import actionbar.WindowMenuHolder;
import api.Checks;
import com.google.android.gms.common.api.Api;
import api.PageContent;
import app.input5.TaggedCallback;
import connection.ListenerHolder;
import connection.ListenerRegistry;
import connection.ServiceConnectionManager;
import content.ContentHashChecker;
import content.ContentHashConfig;
import app.core4.Dispatcher;
import app.dispatch5.DeviceUtils;
import dialogs.DismissibleDialog;
import app.layout.compose.ErrorReporter;
import logging.ContentLog;
import measurement.AlarmScheduler;
import measurement.AppState;
import measurement.BackgroundEvent;
import app.measurement.BatchUploader;
import measurement.ConfigLoader;
import measurement.ConnectionManager;
import measurement.DatabaseHelper;
import measurement.EventCounter;
import measurement.FeatureFlags;
import measurement.FlagSpec;
import measurement.FlowState;
import app.measurement.MainThreadComponent;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementLogger;
import app.measurement.NetworkUploader;
import measurement.PackageHelper;
import app.measurement.RetryState;
import measurement.ScheduledWork;
import measurement.ServiceConnectTask;
import measurement.ServiceHolder;
import measurement.SessionStore;
import measurement.TaskScheduler;
import measurement.TimestampStore;
import measurement.TriggerGate;
import measurement.TriggerManager;
import measurement.UploadController;
import measurement.UploadOptions;
import androidx.appcompat.view.menu.MenuBuilder;
import power.TimedWakeLock;
import refs.HostRef;
import screens.FinishableScreen;
import screens.RefreshableScreen;
import scroll.ListFlingAnimator;
import scroll.ScrollAnimationState;
import sheet.PendingSheetTask;
import app.util12.DynamicHolder;
import app.adapters.ViewCompatTags;
import widget.ScrollTarget;
import work.WorkTask;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.b0_2;
import com.google.android.gms.common.api.internal.c0_2;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.internal.ads.am_2;
import app.auth4.TargetHolder;
import com.google.android.gms.internal.ads.xh;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

import weltatra.android.locus.R;

import org.mapsforge.map.android.view.MapView;

/**
 * The kinds of {@link TaskRunner} other than 23: copies of library internals under shrunk names
 * (Play Billing's client, Play Services measurement, connection and wake-lock helpers, AppSet,
 * Fragment and AppCompat menu internals, ListView auto-scroll, BottomSheetBehavior, Carousel,
 * mapsforge's MapView). No site of the program builds the runner with these kinds; the libraries run
 * their own code. The lines stand here unchanged and stay out of the build.
 *
 * A {@link Runnable} used to dispatch work for various subsystems (billing, Play Services,
 * measurement uploads, UI callbacks, etc.).
 *
 * The {@link #kind} field selects the runnable behavior (via switch) and the {@link #target} holds
 * the associated object.
 */
final class TaskRunnerLibraryCopies implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and any other value falls
     * through to the app set ID expiry check in default.
     */
    public final int kind;
    public final Object target;

    /**
     * Always uses kind 5, which reads the controller from the worker and runs its uploads.
     */
    public TaskRunnerLibraryCopies(UploadWorker runnable, boolean allowDiskRead) {
        this.kind = 5;
        this.target = runnable;
    }

    /**
     * Always uses kind 9, the full upload controller initialization followed by a first upload
     * run.
     */
    public TaskRunnerLibraryCopies(UploadController controller, UploadOptions options) {
        this.kind = 9;
        this.target = controller;
    }

    /**
     * Always uses kind 18. The null check fails fast here rather than later in run().
     */
    public TaskRunnerLibraryCopies(b0_2 b0) {
        this.kind = 18;
        Objects.requireNonNull(b0);
        this.target = b0;
    }

    public TaskRunnerLibraryCopies(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs on whatever thread posts this runnable. Most branches cast target without checking, so
     * kind and target must match or a ClassCastException is thrown.
     */
    @Override public final void run() {
        switch (kind) {
            // BillingClient
            case 0: {
                TaggedCallback e = (TaggedCallback) target;
                // A throwing disconnect listener is caught and logged, so it cannot escape this
                // runnable.
                try {
                    ((BillingClient) e.extra).serviceConnection.onServiceDisconnected();
                } catch (Throwable t) {
                    com.google.android.gms.internal.play_billing.q_2.i("BillingClient",
                            "Exception calling onBillingServiceDisconnected.", t);
                }
                break;
            }
            case 1: {
                ElmeVioViewModel callback = (ElmeVioViewModel) target;
                BillingClient client = callback.client;
                // The connection state is reset before the disconnect result is reported, so
                // anything reading the state during notification already sees the reset value.
                client.setConnectionState(0);
                BillingResult reason = BillingResults.SERVICE_DISCONNECTED;
                client.notifyResult(24, callback.requestCode, reason);
                callback.deliver(reason);
                break;
            }
            case 2: {
                FinishableScreen screen = (FinishableScreen) target;
                // The activity is finished only if a finish was requested earlier; otherwise this
                // is a no-op.
                if (screen.finishRequested) screen.activity.finish();
                break;
            }
            case 3:
                ((RefreshableScreen) target).refresh();
                break;
            case 4: {
                DatabaseHelper helper = (DatabaseHelper) target;
                // With a null where clause, elapsed_time is zeroed on every row of raw_events.
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("elapsed_time", Long.valueOf(0L));
                    db.update("raw_events", values, null, null);
                } catch (SQLiteException e2) {
                    MeasurementLogger logger = ((MeasurementHost) helper.host).logger;
                    MeasurementHost.checkComponent(logger);
                    logger.errors.logWithValue(e2, "Failed to remove elapsed times from raw events table");
                }
                break;
            }
            case 5:
                ((UploadController) ((UploadWorker) target).controller).runUploads();
                break;
            case 6: {
                ConnectionManager c = ((ServiceHolder) target).manager;
                Context ctx = ((MeasurementHost) c.host).context;
                // The component is built from the host context's own package, so the bind targets
                // that class within this app.
                c.bindService(new ComponentName(ctx, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 7: {
                ConnectionManager c2 = ((ServiceHolder) ((WorkTask) target).owner).manager;
                BatchUploader bu2 = ((MeasurementHost) c2.host).batchUploader;
                MeasurementHost.checkComponent(bu2);
                bu2.bindSafely(new ServiceConnectTask(c2, 0));
                break;
            }
            case 8: {
                BackgroundEvent bge = (BackgroundEvent) target;
                MainThreadComponent bh = (MainThreadComponent) bge.holder.component;
                // The component must be on its expected thread before the background flag and
                // state change.
                bh.checkThread();
                MeasurementHost host2 = (MeasurementHost) bh.host;
                MeasurementLogger ch4 = host2.logger;
                Context ctx2 = host2.context;
                MeasurementHost.checkComponent(ch4);
                ch4.debugLog.log("Application going to the background");
                AppState fu = host2.appState;
                MeasurementHost.checkInitialized(fu);
                fu.backgroundFlag.set(true);

                bh.checkThread();
                bh.inBackground = true;
                FeatureFlags dc = host2.featureFlags;
                // The session is stored and its alarm cancelled only when the feature flags report
                // disabled.
                if (!dc.isEnabled()) {
                    long timestamp = bge.timestamp;
                    SessionStore s = bh.sessionStore;
                    s.store(timestamp, false, false);
                    AlarmScheduler s2 = (AlarmScheduler) s.scheduler;
                    s2.cancel();
                }

                long t1 = bge.time;
                MeasurementHost.checkComponent(ch4);
                ch4.verboseLog.logWithValue(t1, "Application backgrounded at: timestamp_millis");
                TriggerManager um = host2.triggerManager;
                MeasurementHost.checkStarted(um);
                um.checkThread();
                MeasurementHost host3 = (MeasurementHost) um.host;
                um.checkActive();
                ConnectionManager ce = host3.connections();
                ce.checkThread();
                ce.checkActive();
                boolean serviceAvailable = ce.isServiceAvailable();
                long serviceVersion;
                if (serviceAvailable) {
                    PackageHelper ph = ((MeasurementHost) ce.host).packageHelper;
                    MeasurementHost.checkInitialized(ph);
                    serviceVersion = ph.getServiceVersion();
                } else serviceVersion = 0;
                // Skipped only when the bound service is too old
                if (!serviceAvailable || serviceVersion >= 242600) {
                    ConnectionManager ce2 = host3.connections();
                    ce2.checkThread();
                    ce2.checkActive();
                    zzr zzr = ce2.buildAppInfo(true);
                    ce2.runOnService(new WorkTask(ce2, zzr, false, 10));
                }

                if (dc.isFlagEnabled(null, MeasurementFlags.SGTM_FLAG)) {
                    PackageHelper ph2 = host2.packageHelper;
                    MeasurementHost.checkInitialized(ph2);
                    long delayTime;
                    // The service package itself uses a fixed 1000 ms delay. Other apps read the
                    // delay from the BATCH_DELAY flag.
                    if (ph2.isServicePackage(ctx2.getPackageName(), dc.packageName)) {
                        delayTime = 1000L;
                    } else {
                        delayTime = dc.getFlagValue(ctx2.getPackageName(), MeasurementFlags.BATCH_DELAY);
                    }

                    MeasurementHost.checkComponent(ch4);
                    ch4.infoLog.logWithValue(delayTime, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementHost.checkNotNull(host2.alarmScheduler);
                    host2.alarmScheduler.schedule(delayTime);
                }
                break;
            }
            case 9: {
                UploadController uc = (UploadController) target;
                // Initialization must run on the controller's guarded thread.
                uc.getThreadGuard().checkThread();
                DynamicHolder holder = new DynamicHolder();
                holder.value = uc.sharedValue;
                uc.holder = holder;
                // Each component is created, initialized and then stored in this order, and the
                // counts checked below track that.
                DatabaseHelper databaseHelper = new DatabaseHelper(uc);
                databaseHelper.initialize();
                uc.databaseHelper = databaseHelper;
                FlowState flowState = uc.flowState;
                FeatureFlags m1 = uc.getFeatureFlags();
                Checks.checkNotNull(flowState);
                m1.flowState = flowState;
                ConfigLoader configLoader = new ConfigLoader(uc);
                configLoader.initialize();
                uc.configLoader = configLoader;
                TaskScheduler taskScheduler = new TaskScheduler(uc);
                taskScheduler.initialize();
                uc.taskScheduler = taskScheduler;
                NetworkUploader networkUploader = new NetworkUploader(uc, 1);
                networkUploader.initialize();
                uc.networkUploader = networkUploader;
                EventCounter eventCounter = new EventCounter(uc);
                eventCounter.initialize();
                uc.eventCounter = eventCounter;
                uc.pendingUploads = new UploadWorker(uc);
                // A count mismatch is only logged. The controller is still marked initialized.
                if (uc.totalComponents != uc.initializedComponents)
                    uc.getLogger().errors.logWithValues(uc.totalComponents, uc.initializedComponents, "Not all upload components initialized");
                uc.initialized.set(true);
                uc.getLogger().infoLog.log("UploadController is now fully initialized");
                uc.getThreadGuard().checkThread();
                DatabaseHelper preparedHelper = uc.databaseHelper;
                UploadController.checkComponent(preparedHelper);
                preparedHelper.prepare();
                DatabaseHelper triggerHelper = uc.databaseHelper;
                UploadController.checkComponent(triggerHelper);
                triggerHelper.checkThread();
                triggerHelper.checkActive();
                if (triggerHelper.databaseExists()) {
                    FlagSpec maxAge = MeasurementFlags.TRIGGER_URI_MAX_AGE;
                    // A max age of 0 disables pruning of trigger_uris entirely.
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase database = triggerHelper.getWritableDatabase();
                        MeasurementHost host = (MeasurementHost) triggerHelper.host;
                        host.clock.getClass();
                        // abs() makes rows too far in the future count as stale too. For example,
                        // with a max age of 1000, rows more than 1000 ms before or after now are
                        // deleted.
                        int deleted = database.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()),
                                String.valueOf(maxAge.get(null))});
                        if (deleted > 0) {
                            MeasurementLogger logger = host.logger;
                            MeasurementHost.checkComponent(logger);
                            logger.infoLog.logWithValue(deleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // A timestamp of 0 means none has been recorded, so the first run sets it to now.
                // A nonzero value is never overwritten here.
                if (uc.configLoader.timestamps.get() == 0L) {
                    TimestampStore timestamps = uc.configLoader.timestamps;
                    uc.getClock().getClass();
                    timestamps.set(System.currentTimeMillis());
                }
                uc.runUploads();
                break;
            }
            case 10: {
                MeasurementHost host = (MeasurementHost) ((HostRef) target).host;
                MeasurementHost.checkNotNull(host.alarmScheduler);
                // The delay comes from the BATCH_LATENCY flag rather than a fixed value.
                host.alarmScheduler.schedule((Long) MeasurementFlags.BATCH_LATENCY.get(null));
                break;
            }
            case 11: {
                MeasurementHost host = (MeasurementHost) target;
                PackageHelper pm = host.packageHelper;
                TriggerManager trl = host.triggerManager;
                MeasurementHost.checkInitialized(pm);
                pm.checkThread();
                // Only an eligibility of exactly 1 proceeds. Any other value logs a warning and
                // does nothing else.
                if (pm.getTriggerEligibility() == 1L) {
                    MeasurementHost.checkStarted(trl);
                    trl.checkThread();
                    TriggerGate gate = trl.gate;
                    if (gate != null) {
                        gate.open();
                    }
                    MeasurementHost.checkStarted(trl);
                    ScheduledWork s = new ScheduledWork(trl, 3);
                    // The scheduled work runs on a new thread, so this call returns without
                    // waiting for it.
                    new Thread(s).start();
                } else {
                    MeasurementLogger logger = host.logger;
                    MeasurementHost.checkComponent(logger);
                    logger.warnLog.log("registerTrigger called but app not eligible");
                }
                break;
            }
            case 12: {
                TargetHolder q = (TargetHolder) target;
                Thread.currentThread();
                q.C3();
                break;
            }
            case 13: {
                ContentHashChecker ch = (ContentHashChecker) target;
                if (ch.enabled && (!ch.isLoaded() || !ch.isUpToDate()) && (Boolean) am_2.b.n()) {
                    // The locks are taken in this order: ch.lock first, then the thread's own
                    // lock. Keeping that order avoids lock inversion with other users of both
                    // locks.
                    synchronized (ch.lock) {
                        // The content hash thread needs the main looper.
                        if (Looper.getMainLooper() != null) {
                            xh thread = ch.thread;
                            if (thread == null) {
                                thread = new xh();
                                ch.thread = thread;
                            }
                            Object threadLock = thread.c;
                            startThread: {
                                synchronized (threadLock) {
                                    // The started flag is checked and set under the thread's lock,
                                    // so start() is called at most once even when runs overlap.
                                    // start() itself is called outside that lock.
                                    if (thread.a) {
                                        int startedTag = ContentHashConfig.tag;
                                        ContentLog.warning("Content hash thread already started, quitting...");
                                        break startThread;
                                    }
                                    thread.a = true;
                                }
                                thread.start();
                            }
                            int fetchTag = ContentHashConfig.tag;
                            ContentLog.debug("start fetching content...");
                        }
                    }
                }
                break;
            }
            case 14: {
                Dispatcher w = (Dispatcher) target;
                Activity activity = (Activity) w.first;
                View loadingView = (View) w.third;
                if (loadingView != null) {
                    // In picture-in-picture mode the resize is not done inline. The view is handed
                    // to the UI thread instead.
                    if (activity.isInPictureInPictureMode()) {
                        View loadingView1 = (View) w.third;
                        if (loadingView1 != null) {
                            ((Activity) w.first).runOnUiThread(
                                    new com.google.android.gms.internal.play_billing.p0_2(9, w, loadingView1));
                        }
                    } else {
                        try {
                            WindowManager.LayoutParams loadingParams =
                                    (WindowManager.LayoutParams) loadingView.getLayoutParams();
                            if (loadingParams != null) {
                                int loadingViewHeight = activity.getResources()
                                        .getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height);
                                // Cap height to 60% of screen height.
                                int loadingViewMaxHeight = (int) (DeviceUtils.screenHeightPx(activity) * 0.6f);
                                loadingParams.height = Math.min(loadingViewHeight, loadingViewMaxHeight);
                                // Screens wider than 640 dp get a fixed width of 640 dp in pixels.
                                // Narrower screens use -1, which is MATCH_PARENT and fills the
                                // width.
                                if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                                    loadingParams.width = DeviceUtils.dpToPx(activity, 640);
                                } else {
                                    loadingParams.width = -1;
                                }
                                ((WindowManager) w.second).updateViewLayout(loadingView, loadingParams);
                            }
                        } catch (RuntimeException e3) {
                            Log.e("HsdpLoadingPanel",
                                    "updateLoadingView: error updating window size.", e3);
                        }
                    }
                }
                break;
            }
            case 15: {
                ServiceConnectionManager mgr =
                        (ServiceConnectionManager) ((MultiServiceConnection) target).target;
                if (mgr.service != null) {
                    Log.isLoggable("ServiceConnMgrImpl", 4);
                    IInterface iface = mgr.service;
                    iface.getClass();
                    ((IInterface) iface).asBinder().unlinkToDeath(mgr.deathRecipient, 0);
                    mgr.service = null;
                    mgr.onServiceLost();
                }
                // Cleared whether or not a service was attached, so a later bind can proceed.
                mgr.bound = false;
                break;
            }
            case 16: {
                Iterator iterator = ((ListenerRegistry) target).listeners.values().iterator();
                while (iterator.hasNext()) {
                    ((ListenerHolder) iterator.next()).notifyState(4);
                    iterator.remove();
                }
                break;
            }
            case 17: {
                PageContent m = ((s_2) ((DynamicHolder) target).value).b;
                String n = m.getClass().getName().concat(" disconnecting because it was signed out.");
                ((Api.Client) m).disconnect(n);
                break;
            }
            case 18: {
                ConnectionResult obj = new ConnectionResult(4, null, null);
                ((b0_2) target).Y.r(obj);
                break;
            }
            case 19: {
                TimedWakeLock wakeLock = (TimedWakeLock) target;
                synchronized (wakeLock.lock) {
                    // One normal release is tried first. If the lock is still held because of
                    // outstanding acquires, the count is forced to 1 so forceRelease() drops it
                    // completely.
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.forceRelease();
                        }
                    }
                }
                break;
            }
            case 20: {
                DismissibleDialog dialog = (DismissibleDialog) target;
                dialog.onDismissListener.onDismiss(dialog.dialog);
                break;
            }
            case 21: {
                androidx.fragment.app.Fragment ff = (androidx.fragment.app.Fragment) target;
                if (ff.h1 != null) app.ui5.X();
                break;
            }
            case 22:
                ((androidx.fragment.app.FragmentManager) target).executePendingTransactions();
                break;
            case 24:
                ((Carousel) target).N0.setProgress(0.0F);
                throw null;
            case 25:
                ((MapView) target).requestLayout();
                break;
            // Menu
            case 26: {
                WindowMenuHolder dispatch = (WindowMenuHolder) target;
                Window.Callback cb = dispatch.callback;
                Menu menu = dispatch.getMenu();
                // Updates are batched only when the menu supports it. beginUpdate and endUpdate
                // stay paired through the finally block even if a callback throws.
                MenuBuilder pmb = (menu instanceof MenuBuilder) ? (MenuBuilder) menu : null;
                if (pmb != null) {
                    pmb.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the menu is cleared again so no partly
                    // built menu is shown.
                    if (!cb.onCreatePanelMenu(0 /*FEATURE_OPTIONS_PANEL*/, menu)
                            || !cb.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (pmb != null) {
                        pmb.startDispatchingItemsChanged();
                    }
                }
                break;
            }
            // Auto-scroll step of a list
            case 27: {
                ListFlingAnimator listFling = (ListFlingAnimator) target;
                ScrollTarget view = listFling.view;
                ScrollAnimationState state = listFling.state;
                if (listFling.running) {
                    // The first frame sets the start time. An endTime of -1 means no end has been
                    // set, so the timeout check below is skipped until a later endTime is set.
                    if (listFling.needsStart) {
                        listFling.needsStart = false;
                        long startTime = state.startTime = AnimationUtils.currentAnimationTimeMillis();
                        state.endTime = -1L;
                        state.lastFrameTime = startTime;
                        state.progress = 0.5F;
                    }
                    if ((state.endTime > 0L && AnimationUtils.currentAnimationTimeMillis()
                            > state.endTime + state.duration) || !listFling.isActive()) {
                        listFling.running = false;
                    } else {
                        // A single ACTION_CANCEL is sent so the view drops its own in-progress
                        // touch handling while the list is scrolled programmatically.
                        if (listFling.needsCancelTouch) {
                            listFling.needsCancelTouch = false;
                            long cancelTime = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(cancelTime, cancelTime,
                                    MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                            view.onTouchEvent(cancel);
                            cancel.recycle();
                        }

                        // A lastFrameTime of 0 means the start step never ran, so no delta can be
                        // computed and this frame is not rescheduled.
                        if (state.lastFrameTime != 0L) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float f = state.interpolate(currentTime);
                            long millis = currentTime - state.lastFrameTime;
                            state.lastFrameTime = currentTime;
                            // The factor 4f(1 - f) peaks at 1 when f is 0.5. For example, a 16 ms
                            // frame with f at 0.5 and a scale of 2 scrolls 32 px.
                            int delta = (int) (millis * (f * 4.0F + -4.0F * f * f) * state.scale);

                            listFling.listView.scrollListBy(delta);
                            WeakHashMap tags = ViewCompatTags.tags;
                            // The runnable reschedules itself for the next animation frame until
                            // running becomes false or the list is no longer active.
                            view.postOnAnimation(this);
                        } else {
                            ErrorReporter.report("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                break;
            }
            case 28: {
                c0_2 blockBack = (c0_2) target;
                blockBack.b = false;
                BottomSheetBehavior beh = (BottomSheetBehavior) blockBack.e;
                PendingSheetTask pendingTask = beh.l1;
                // A pending sheet task takes precedence over the settling check.
                if (pendingTask != null && pendingTask.isPending()) {
                    blockBack.e(blockBack.c);
                } else if (beh.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    beh.T(blockBack.c);
                }
                break;
            }
            // App set ID expiration
            default: {
                Context context = (Context) ((Dispatcher) target).first;
                long lastUsed = Dispatcher.getAppSetPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // -1 means never used, so there is nothing to expire. Otherwise the ID expires
                // 33696000000 ms after its last use, which is 390 days.
                final long expirationTime = lastUsed != -1L ? lastUsed + 33696000000L : -1L;
                if (expirationTime != -1L && System.currentTimeMillis() > expirationTime) {
                    // commit() writes synchronously and returns false on failure. A failure is
                    // only logged, and the second removal is still attempted.
                    if (!Dispatcher.getAppSetPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        final String errorMsg = "Failed to clear app set ID generated for App ";
                        String messageToLog = packageName.length() != 0 ? errorMsg.concat(packageName) : new String(errorMsg);
                        Log.e("AppSet", messageToLog);
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        final String errorMsg2 = "Failed to clear app set ID last used time for App ";
                        String messageToLog2 = packageName.length() != 0 ? errorMsg2.concat(packageName) : new String(errorMsg2);
                        Log.e("AppSet", messageToLog2);
                    }
                }
                break;
            }
        }
    }
}
