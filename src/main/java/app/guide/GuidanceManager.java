/*
 * Owns the one active guide, which is either point guidance or track navigation, and drives its
 * whole life. startGuidance may first ask the user before it replaces a running non-point guide.
 * It then stops the old guide, installs the new one, registers a map item and a GNSS listener,
 * notifies listeners and the event bus, and starts the tracker under lock. updateGuidance
 * refreshes bearing and distance, tells listeners, posts a state event and redraws the line to the
 * target. stopGuidance undoes all of this and first deletes any temporary navigation tracks.
 * currentGuide, lock and stopping are the state these paths share.
 */
package app.guide;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.Priority;
import altitude.UpdateMode;

import app.animation2.CancelListener;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.events3.DataWrapper;
import app.events3.OnGuidanceStateChanged;
import app.events3.WrappedItem;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import navigation.NavMode;
import app.guide.mode.StopReason;
import app.location.guidance.LocationTracker;
import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.overlay.DetailLevel;
import app.overlay.ItemStore;
import app.overlay.LabelPosition;
import app.overlay.TerrainNavigationItem;
import app.overlay.TrackLabelLayer;
import app.settings.guide.GuideSettings;
import app.tasks.IndexedTask;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;
import app.util7.AppUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn;

import globalservice.worker.WorkerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class GuidanceManager implements LocationListener2 {

    /**
     * Null while no guide runs. It is set without the lock in startGuidance and cleared under the
     * lock in stopGuidance. It is volatile so that readers on other threads see the latest value.
     */
    public volatile LocationTracker currentGuide;

    /**
     * Guards two steps: the check-then-start in startGuidance and the swap to null plus stop in
     * stopGuidance. Because of this, a tracker that stopGuidance has already cleared does not get
     * started.
     */
    public final Object lock = new Object();

    // set while the tracks of an active navigation are being deleted
    public boolean stopping;

    /**
     * Copy-on-write, so the loops that notify listeners still work if a callback adds or removes a
     * listener. Iteration uses a snapshot taken when it begins.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    /**
     * Set only when a TrackNavigator starts, from its track. It keeps its last value after a stop
     * or after a point guidance starts.
     */
    public String guideName = "";

    /**
     * Created afresh on each start and registered in the item store as "mapNavigationItem". Set to
     * null on stop.
     */
    public TerrainNavigationItem navigationMapItem;

    /**
     * Last distance computed by updateGuidance. It is 0 whenever the guide or the location was
     * missing on that pass.
     */
    public float currentDistance;

    /**
     * Compares by the id field a, against the guide held in the shared cache. On a match it posts
     * an IndexedTask to the main thread with no delay and returns true. A null point throws.
     */
    public static final boolean isGuidePoint(Point point) {
        point.getClass(); // null-check
        LocationTracker currentGuide = LocusUtils.getCache().currentGuide;
        if (currentGuide instanceof PointGuidance
                && ((PointGuidance) currentGuide).target.a == point.a) {
            ViewUtils.runOnMainThreadDelayed(0L, new IndexedTask(17, currentGuide, point));
            return true;
        }
        return false;
    }

    /**
     * Only null-checks the location; nothing in this class uses it here.
     */
    @Override
    public void onLocation(Location location) {
        location.getClass();
    }

    /**
     * addIfAbsent ignores a listener that is already registered. The update that follows sends
     * every listener, including the new one, an immediate onNavigationUpdated based on the last
     * known location.
     */
    public final void addListener(GuidanceListener guidanceListener) {
        listeners.addIfAbsent(guidanceListener);
        altitude.LocationTracker locationState = altitude.LocationTracker.INSTANCE;
        updateGuidance(altitude.LocationTracker.getLastLocation(true));
    }

    /**
     * Removes a listener added by {@link #addListener}; a listener that was never added is ignored.
     */
    public final void removeGuiding(GuidanceListener guidanceListener) {
        listeners.remove(guidanceListener);
    }

    /**
     * The current guide, or null while no guidance runs.
     */
    public final LocationTracker getLocationTracker() {
        return currentGuide;
    }

    /**
     * Runs one refresh pass. It recomputes bearing and distance, notifies every listener (even
     * when no guide runs), posts OnGuidanceStateChanged only when there is a guide and a
     * subscriber, and rebuilds the map line from the current location to the target.
     */
    public final void updateGuidance(Location location) {
        // Copies the volatile field once, so the whole pass works with a single guide even if
        // another thread replaces it midway.
        LocationTracker currentGuide = this.currentGuide;
        float bearing = 0.0f;
        // The guide refreshes only when both a guide and a location exist. Otherwise bearing stays
        // 0 and distance becomes 0.
        if (currentGuide != null && location != null) {
            currentGuide.refresh();
            bearing = currentGuide.getBearing();
            this.currentDistance = currentGuide.getDistance();
        } else {
            this.currentDistance = 0.0f;
        }
        // Speed is passed on only for point guidance. Every other case gets NaN.
        double d = currentGuide instanceof PointGuidance
                ? ((PointGuidance) currentGuide).speed : Double.NaN;

        Iterator iterator = this.listeners.iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            GuidanceListener guidanceListener = (GuidanceListener) iterator.next();
            guidanceListener.onNavigationUpdated(currentGuide, bearing, this.currentDistance);
        }
        // Checking for a subscriber first means the event is neither built nor posted when nobody
        // listens.
        if (currentGuide != null
                && org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(OnGuidanceStateChanged.class)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnGuidanceStateChanged(currentGuide, this.currentDistance, bearing, d));
        }

        // This is the item that startGuidance registered. It is null after a stop, and then the
        // map part is skipped.
        TerrainNavigationItem terrainNavigationItem =
                (TerrainNavigationItem) LocusUtils.getSettings().getItem("mapNavigationItem");
        if (terrainNavigationItem != null) {
            Point currentPoint = currentGuide != null ? currentGuide.getTarget() : null;
            // Index 0 holds the user's position and index 1 holds the target, so the list must
            // contain at least one point.
            ArrayList list = terrainNavigationItem.points;
            // A null location leaves point 0 where it was, but the target below is still updated.
            if (location != null) {
                PointUtils.applyLocation((Point) list.get(0), location, false, true);
            }
            // Example: the list is [me, oldTarget] and the new target is T. Index 1 is removed and
            // T is added, giving [me, T]. With no target the list becomes [me] and no line is
            // configured.
            if (currentPoint != null) {
                if (list.size() > 1) {
                    list.remove(1);
                }
                list.add(currentPoint);
            } else if (list.size() > 1) {
                list.remove(1);
            }
            // A line is drawn only when both ends exist.
            if (list.size() == 2) {
                TrackLabelLayer trackLabelLayer = terrainNavigationItem.terrainItem;
                // The layer is built only once per map item. Colors, labels and text size are then
                // re-read from preferences on every pass, so a change to those settings shows on
                // the next update.
                if (trackLabelLayer == null) {
                    trackLabelLayer = new TrackLabelLayer(DetailLevel.LOW, null);
                    trackLabelLayer.setPolylineEnabled(true);
                    trackLabelLayer.labelMode = LabelPosition.AUTO;
                    if (!trackLabelLayer.textOnPath) {
                        trackLabelLayer.textOnPath = true;
                        trackLabelLayer.reset(false);
                    }
                    trackLabelLayer.setDashPath(
                            terrainNavigationItem.routePath,
                            terrainNavigationItem.routeWidth,
                            terrainNavigationItem.routeHeight);
                }
                Prefs prefs = Prefs.INSTANCE;
                trackLabelLayer.lineColor = ((Number) Prefs.guidanceColor.get()).intValue();
                trackLabelLayer.outlineColor = ((Number) ((PrefColor) PrefsExpert.outlineColorPref.getValue()).get()).intValue();
                trackLabelLayer.startLabelType = Prefs.guidanceDrawAboveLine.getInt();
                trackLabelLayer.reset(false);
                trackLabelLayer.endLabelType = Prefs.guidanceDrawBelowLine.getInt();
                trackLabelLayer.reset(false);
                trackLabelLayer.textSize = Prefs.guidanceTextSize.getFloat();
                trackLabelLayer.textSizeDefault = false;
                // Both endpoints come from each point's G0.
                trackLabelLayer.setEndpoints(((Point) list.get(0)).G0, ((Point) list.get(1)).G0, true);
                terrainNavigationItem.terrainItem = trackLabelLayer;
            }
            // Called on every pass, including passes where the line was not touched.
            terrainNavigationItem.reset(true);
        }
    }

    /**
     * Target of the current guide, or null when no guide runs or the guide has no target.
     */
    public final Point getCurrentPoint() {
        LocationTracker tracker = this.currentGuide;
        return tracker != null ? tracker.getTarget() : null;
    }

    /**
     * Null when no guide runs or when the guide is point guidance.
     */
    public final TrackNavigator getCurrentNavigation() {
        LocationTracker tracker = this.currentGuide;
        return tracker instanceof TrackNavigator ? (TrackNavigator) tracker : null;
    }

    /**
     * Target of the current guide (see {@link #getCurrentPoint()}), under the name the map items
     * use for the point they keep fixed while navigating.
     */
    public final Point getTargetItem() {
        return getCurrentPoint();
    }

    /**
     * The running track navigation, or null (see {@link #getCurrentNavigation()}).
     */
    public final TrackNavigator getTrackNavigator() {
        return getCurrentNavigation();
    }

    /**
     * Stops a running track navigation; point guidance is left running (see
     * {@link #stopBasicGuidance()}).
     */
    public final void stopNavigation() {
        stopBasicGuidance();
    }

    /**
     * Hands a new guide to the manager: the guide replaces the current one, as
     * {@link #startGuidance(LocationTracker, GuidanceTickListener, boolean)} does with the same
     * arguments.
     */
    public final void update(LocationTracker tracker, GuidanceTickListener listener, boolean silent) {
        startGuidance(tracker, listener, silent);
    }

    /**
     * Starts the given tracker as the only guide. When silent is false, a non-point guide is
     * running and an activity is on screen, the user is asked first and nothing changes until the
     * dialog's actions run. Examples: a running track navigation with silent false and an activity
     * shows the dialog. The same case with silent true, or a running point guidance, is replaced
     * at once.
     */
    public final void startGuidance(LocationTracker tracker, GuidanceTickListener listener, boolean silent) {
        // Only when the expert auto-GPS preference is on.
        if ((Boolean) ((PrefBoolean) PrefsExpert.guidanceAutoGpsPref.getValue()).get()) {
            GnssSourceManager.checkGpsNeeded();
        }

        boolean confirmedTransition = !silent;
        LocationTracker current = this.currentGuide;
        boolean started = false;

        // another guidance (not to a point) is active: ask the user before replacing it
        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        // Both the local copy and the field are read here. A point guidance never triggers the
        // question.
        if (((current == null || this.currentGuide instanceof PointGuidance) ? false : confirmedTransition)
                && activity != null) {
            DialogBuilder questionDialog = new DialogBuilder(activity, DialogType.QUESTION, null);
            questionDialog.setMessage(R.string.guidance_active_exists);
            GuidanceStartAction startAction = new GuidanceStartAction(this, tracker, listener);
            questionDialog.positiveTextRes = R.string.start;
            questionDialog.positiveListener = startAction;
            CancelListener cancelListener = new CancelListener(listener);
            questionDialog.negativeTextRes = R.string.cancel;
            questionDialog.negativeListener = cancelListener;
            DialogBuilder.show(questionDialog);
            // The tracker is neither started nor stored. From here on only the dialog's
            // GuidanceStartAction or CancelListener can react.
            return;
        } else {
            boolean isNavigation = tracker instanceof TrackNavigator;
            // A navigation in RECALCULATED mode stops the old guide with REFRESH; every other
            // start uses BASIC. Either way nothing happens when no guide runs.
            if (isNavigation && ((TrackNavigator) tracker).navMode == NavMode.RECALCULATED) {
                stopGuidance(StopReason.REFRESH);
            } else {
                stopGuidance(StopReason.BASIC);
            }
            // Set before the map item and listeners, so the update passes they trigger already see
            // the new guide.
            this.currentGuide = tracker;
            this.navigationMapItem = new TerrainNavigationItem();
            ItemStore itemStore = LocusUtils.getSettings();
            TerrainNavigationItem nav = this.navigationMapItem;
            nav.getClass();
            itemStore.addItem("mapNavigationItem", nav, 6);
            // From here on this manager's getUpdateMode and getPriority describe the location
            // updates it asks for.
            GnssSourceManager.INSTANCE.addListener(this);
            if (isNavigation) {
                this.guideName = ((TrackNavigator) tracker).track.b;
            }
            Iterator iterator = this.listeners.iterator();
            iterator.getClass();
            // Listeners are told before tracker.start runs. A listener that stops guidance here
            // prevents the start below.
            while (iterator.hasNext()) {
                ((GuidanceListener) iterator.next()).onNavigationStarted(tracker);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new WrappedItem(tracker));
            Object workerLock = WorkerRegistry.lock;
            WorkerRegistry.addWorker(GuideSettings.NAVIGATION_WORKER);
            Prefs prefs = Prefs.INSTANCE;
            PrefAlwaysScreenOn.updateScreenOn(Prefs.alwaysScreenOn);
            // Starts only if the tracker is still current. If anything cleared or replaced
            // currentGuide after the assignment above, the tracker stays unstarted.
            synchronized (this.lock) {
                if (this.currentGuide == tracker) {
                    tracker.start();
                    started = true;
                }
            }
            // The map item, GNSS listener and worker registered above stay as they are. The method
            // only logs a warning and returns, without feeding a location or ticking the listener.
            if (!started) {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.warn(Logger.buildTag(category, null), "guidanceStartPrivate(), guide was already stopped", null);
                }
                return;
            }
            altitude.LocationTracker locationState = altitude.LocationTracker.INSTANCE;
            // Gives the new tracker the last known location at once instead of waiting for the
            // next fix.
            tracker.onNewLocation(altitude.LocationTracker.getLastLocation(true));
            // The tick listener is optional and runs only after a successful start.
            if (listener != null) {
                listener.onTick();
            }
        }
    }

    @Override
    public final UpdateMode getUpdateMode() {
        Prefs.INSTANCE.getClass();
        // Background updates when the guidingGpsRequired preference is on, foreground otherwise.
        return (Boolean) Prefs.guidingGpsRequired.get() ? UpdateMode.BACKGROUND : UpdateMode.FOREGROUND;
    }

    /**
     * Returns at once when no guide runs or when a stop is already deleting tracks. Otherwise it
     * clears the guide and notifies everyone in a fixed order: listeners get a final update, then
     * onNavigationStopped, then the bus event.
     */
    public final void stopGuidance(StopReason stopReason) {
        stopReason.getClass();
        LocationTracker tracker = this.currentGuide;
        if (stopping || tracker == null) {
            return;
        }
        if (tracker instanceof PointGuidance) {
            Point target = ((PointGuidance) tracker).target;
            // A point guidance whose target has this fixed id also removes that target point, with
            // notification, when it stops.
            if (target.a == 9223372036854774805L) {
                WaypointActions waypointActions = WaypointActions.INSTANCE;
                waypointActions.removePointAndNotify(target, true);
            }
        }
        TrackNavigator navigation = getCurrentNavigation();
        if (navigation != null) {
            // Set before the deletions, so a nested stopGuidance call made while they run returns
            // early.
            this.stopping = true;
            // Created only to carry the stack trace into the debug log.
            Exception exception = new Exception();
            LogCategory logcat = LogCategory.CORE;
            if (logcat.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.debug(Logger.buildTag(logcat, null), "guideStop(" + stopReason + "), navigation is active", exception);
            }
            // Three separate deletions: the navigation's own track if it is temporary, the last
            // removed item if it is a temporary track, and the navigation's track if it counts as
            // recorded.
            if (AppUtils.getTracksDatabase().isTemporaryTrack(navigation.track.a)) {
                TrackUtils.deleteTrackSync2(6, navigation.track.a, false);
                if (logcat.minPriority.level <= 3) {
                    ILogger logger2 = Logger.instance;
                    if (logger2 == null) {
                        logger2 = LoggerDefault.INSTANCE;
                    }
                    logger2.debug(Logger.buildTag(logcat, null), "guideStop(), deleted original computed track", null);
                }
            }
            // A lastRemovedId of 0 means there is nothing to check.
            if (ItemStore.lastRemovedId != 0L && AppUtils.getTracksDatabase().isTemporaryTrack(ItemStore.lastRemovedId)) {
                TrackUtils.deleteTrackSync2(6, ItemStore.lastRemovedId, false);
                if (logcat.minPriority.level <= 3) {
                    ILogger logger3 = Logger.instance;
                    if (logger3 == null) {
                        logger3 = LoggerDefault.INSTANCE;
                    }
                    logger3.debug(Logger.buildTag(logcat, null), "guideStop(), deleted original ( hidden by recompute ) track", null);
                }
            }
            if (TrackUtils2.isRecordedTrack(navigation.track)) {
                TrackUtils.deleteTrackSync2(6, navigation.track.a, false);
                if (logcat.minPriority.level <= 3) {
                    ILogger logger4 = Logger.instance;
                    if (logger4 == null) {
                        logger4 = LoggerDefault.INSTANCE;
                    }
                    logger4.debug(Logger.buildTag(logcat, null), "guideStop(), deleted recomputed track", null);
                }
            }
            this.stopping = false;
        }
        // The clear and the stop happen together under the same lock that startGuidance checks, so
        // the stopped tracker cannot be started afterwards.
        synchronized (this.lock) {
            LocationTracker tracker2 = this.currentGuide;
            this.currentGuide = null;
            if (tracker2 != null) {
                tracker2.stop();
            }
        }
        this.navigationMapItem = null;
        LocusUtils.getSettings().removeItemByName("mapNavigationItem");
        GnssSourceManager.INSTANCE.removeListener(this);
        altitude.LocationTracker locationState = altitude.LocationTracker.INSTANCE;
        // With currentGuide now null, every listener gets a last onNavigationUpdated with a null
        // guide, bearing 0 and distance 0, before onNavigationStopped.
        updateGuidance(altitude.LocationTracker.getLastLocation(true));
        Iterator iterator = this.listeners.iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            ((GuidanceListener) iterator.next()).onNavigationStopped();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new DataWrapper(stopReason));
        Object workerLock = WorkerRegistry.lock;
        WorkerRegistry.removeWorker(GuideSettings.NAVIGATION_WORKER);
        Prefs prefs = Prefs.INSTANCE;
        PrefAlwaysScreenOn.updateScreenOn(Prefs.alwaysScreenOn);
        // Falls back to the map content from LocusUtils when no current instance is set.
        MapContent currentInstance = MapContent.currentInstance;
        if (currentInstance == null) {
            currentInstance = LocusUtils.getMapContent();
            currentInstance.getClass();
        }
        currentInstance.repaintView();
    }

    @Override
    public final Priority getPriority() {
        return Priority.HIGH;
    }

    /**
     * Ends the current guidance, whatever its kind: the stop button of the navigation row of the
     * close dialog, and a round-trip navigation that came back to its start. The same stop as the
     * close action of that row ({@link StopReason#BASIC}); nothing happens when no guide runs.
     */
    public final void refresh() {
        stopGuidance(StopReason.BASIC);
    }

    /**
     * Ends only a track navigation; a running point guidance is left as it is.
     */
    public final void stopBasicGuidance() {
        if (getCurrentNavigation() == null) {
            return;
        }
        stopGuidance(StopReason.BASIC);
    }

    /**
     * A running guide whose getTarget returns null counts as inactive.
     */
    public final boolean isActive() {
        return getCurrentPoint() != null;
    }
}
