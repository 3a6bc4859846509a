/*
 * Runs a screen that shows one user-installed skin, stored as a zip under the root path's
 * "data/customScreen/" folder, and feeds it live location, satellite and orientation data.
 * onCreate picks the skin to load, either the last selected one or the first alphabetically, and
 * hands the loading to a BackgroundTask behind a progress dialog. onStart attaches sensor and
 * recording listeners according to the skin's bindings and starts a ScreenRefreshTask thread;
 * onResume resumes the skin's map, and onStop snapshots the skin into the static savedState and
 * detaches the listeners. The satellite counts are written and read under stateLock, so
 * refreshSkinView sees both values from the same update.
 */
package com.dradenia.locus.basic.features.customScreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import activities.ActivityInjector;

import addmaps.BackgroundTask;

import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import com.google.android.gms.internal.ads.af_2;

import app.compass.calibration.OrientationData;
import app.compass.calibration.OrientationSensor;
import app.compass.calibration.SensorListener;
import app.compass.calibration.SensorRequirement;

import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.dialog.MiscUtilsKt;

import app.map.action.MapContent;
import app.map.action.MapEventListener;

import app.ui4.AnalyticsParams;
import app.ui4.DialogType;
import app.ui4.ViewHelper;
import app.ui4.ViewUtils;

import routeplanner.MapSelectionHandler;

import app.icons.CustomFileFilter;

import app.activity2.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import app.map3.MapLayer;

import weltatra.android.locus.R;

import app.geocache4.ActionLambda;
import app.geocache4.WaypointPanelLambda;

import app.components.ComponentProviderHolder;

import app.backup3.DialogResultListener;
import app.backup3.PanelStateTask;
import app.backup3.ScreenBuilder;
import app.backup3.ScreenRefreshTask;
import app.backup3.TemplateTokens;

import app.context.DisplayUtils;

import strings.HashUtils;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.LocationTracker;
import altitude.Priority;
import altitude.UpdateMode;

import app.listing.ListBuilder;
import app.listing.ListItemParams;

import dagger.hilt.internal.GeneratedComponentManager;

import app.track5.RecordingListener;

import app.locus.intents.IntentApiHelper;

import pointer.PointerUtils;

import app.geocaching2.GeocachingUtils;

import app.alarmstate.GnssSatellite;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.files2.FileUtils;

import app.graphics.BitmapHelper;

import app.camera8.LocusUtilKt;

import app.locus.util2.LocusUtils;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.progress.ProgressDialogFragment;

import app.locus.background.PaidStorage;

import trackrecord.TrackRecordingListeners;

/**
 * Main activity for CUSTOM SCREENS
 *
 */
public class CustomUserActivity extends BaseActivity implements MapEventListener,
        LocationListener2, SensorListener, RecordingListener, GeneratedComponentManager<Object> {

    /**
     * Snapshot written by saveSkinState: the skin's screen name in c, a map from view id to
     * visibility in d, and the map content state in b (null when the skin has no map). Being
     * static, it is kept across activity instances, and it is replaced only when a skin was loaded
     * at save time.
     */
    public static af_2 savedState;

    // currently loaded skin
    public ScreenBuilder skinHolder;
    /**
     * Filled from the base_screen_linear_layout toolbar layout in onCreate; loadSkin clears it and
     * puts a full-size "loading" text in it while the skin loads.
     */
    public LinearLayout container;
    // last location
    public Location lastLocation;

    /**
     * Satellites used in the current fix, set by onStatus under stateLock.
     */
    public int enabledCount;
    /**
     * All satellites in the last onStatus report, always set together with enabledCount under
     * stateLock.
     */
    public int totalCount;

    /**
     * Heading, pitch and roll copied from the last onOrientation call; unlike the satellite counts
     * they are written without taking stateLock.
     */
    public float orientationAzimuth;
    public float orientationPitch;
    public float orientationRoll;

    /**
     * Created and started in onStart with a ScreenRefreshTask of kind 1; onStop sets the field
     * back to null.
     */
    public Thread worker;
    /**
     * Guards enabledCount, totalCount and the snapshot that refreshSkinView takes of them together
     * with lastLocation.
     */
    public final Object stateLock = new Object();

    /** Set by activities.ActivityInjector (kind 15) once the activity component has been injected. */
    public boolean injected;

    public CustomUserActivity() {
        super();

        // Registered in the constructor so the injector runs once a context is available, which
        // androidx does before onCreate.
        addOnContextAvailableListener(new ActivityInjector(this, 15));
    }

    /**
     * Returns the skin's main.xml for the current screen shape, or null if none exists. A trailing
     * slash is removed first so the joined paths have no double slash. Landscape (width greater
     * than height) tries "layout-land", anything else, including a square screen, tries
     * "layout-port", and both fall back to "layout/main.xml". For example, on a 1920x1080 screen a
     * skin with only layout/main.xml gets that file.
     */
    public static String findMainLayout(String dir) {
        if (dir.endsWith("/")) {
            dir = HashUtils.dropLast(1, 0, dir);
        }
        String path = null;
        if (DisplayUtils.screenWidth > DisplayUtils.screenHeight) {
            path = dir + "/layout-land/main.xml";
            if (!FileUtils.isValidExistingPath(path)) {
                path = null;
            }
        } else {
            path = dir + "/layout-port/main.xml";
            if (!FileUtils.isValidExistingPath(path)) {
                path = null;
            }
        }
        if (path == null) {
            path = dir + "/layout/main.xml";
            if (!FileUtils.isValidExistingPath(path)) {
                path = null;
            }
        }
        return path;
    }

    public static File getSkinFile(String name) {
        // Joins the root path, the skins folder, the skin name and ".zip", so the name "Drive"
        // maps to .../data/customScreen/Drive.zip, the reverse of what listSkins does.
        return new File(PointerUtils.appendStringsAndBuild(new StringBuilder(), LocusUtils.rootPath, "data/customScreen/", name, ".zip"));
    }

    /**
     * Returns an empty list when the skins folder does not exist. Each filtered file name loses
     * its last four characters, so "Drive.zip" becomes "Drive", and the names are sorted in
     * natural String order, which is case-sensitive; onCreate uses index 0 of this order as the
     * default skin.
     */
    public static ArrayList<String> listSkins() {
        ArrayList<String> list = new ArrayList();
        File dir = new File(MiscUtilsKt.appendToString(new StringBuilder(), LocusUtils.rootPath, "data/customScreen/"));
        if (!dir.exists()) {
            return list;
        }
        Vector<File> files = LocusUtils.listFilesFiltered(dir.getAbsolutePath(), new CustomFileFilter(5));
        for (int i = 0; i < files.size(); i++) {
            list.add((files.get(i)).getName().substring(0, (files.get(i)).getName().length() - 4));
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Called from onResume. Does nothing until a skin is loaded; a skin with a map gets the map
     * state resumed and a fresh MapSelectionHandler installed before the theme flags and the
     * bindings of kinds 3 and 4 are enabled.
     */
    public final void resumeSkin() {
        if (this.skinHolder != null) {
            if (this.skinHolder.mapView != null) {
                LocusUtils.getMapState().onResume(this.skinHolder.mapView, this.skinHolder.activity);
                this.skinHolder.mapView.mapActionHandler = new MapSelectionHandler(this.skinHolder, 3);
            }
            this.skinHolder.applyThemeFlags();
            this.skinHolder.actionHandler.setEnabledFor(3, true);
            this.skinHolder.actionHandler.setEnabledFor(4, true);
        }
    }

    /**
     * Called from onStop and from loadSkin before the skin is dropped. Only views from viewIds
     * that are still found under rootGroup are recorded, so a missing view is skipped. The
     * listener removal at the end runs whether or not a skin is loaded.
     */
    public final void saveSkinState() {
        if (skinHolder != null) {
            if (skinHolder.mapView != null) {
                LocusUtils.getMapState().onStop(skinHolder.mapView, skinHolder.activity);
            }
            af_2 savedState = new af_2(18, false);
            savedState.c = skinHolder.screenName;
            SparseIntArray array = new SparseIntArray();
            HashMap viewIds = skinHolder.viewIds;
            for (Object key : viewIds.keySet()) {
                int viewId = (Integer) viewIds.get(key);
                View view = skinHolder.rootGroup.findViewById(viewId);
                if (view != null) {
                    array.put(viewId, view.getVisibility());
                }
            }
            savedState.d = array;
            savedState.b = skinHolder.mapView != null ? skinHolder.mapView.getMapContent().createContentState() : null;
            CustomUserActivity.savedState = savedState;
        }
        // Lazily creates the shared OrientationSensor with double-checked locking on
        // OrientationSensor.lock, so removeListener below never runs against a null instance.
        if (OrientationSensor.instance == null) {
            synchronized (OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = new OrientationSensor();
                }
            }
        }
        OrientationSensor.instance.removeListener(this);
        TrackRecordingService.listeners.remove(this);
    }

    /**
     * Called from onStart. The orientation listener is added only if the skin has bindings of
     * kinds 7, 8, 9, 10, 40 or 12, and recording listeners are registered only if it has enabled
     * bindings of kinds 0, 1 or 2, so a skin without those bindings gets no sensor or recording
     * callbacks.
     */
    public final void attachSkinListeners() {
        if (skinHolder != null) {
            if (skinHolder.mapView != null) {
                LocusUtils.getMapState().onStart(skinHolder.mapView, null, skinHolder.activity);
            }
            if (skinHolder.actionHandler.hasBindings(7) || skinHolder.actionHandler.hasBindings(8) || skinHolder.actionHandler.hasBindings(9) || skinHolder.actionHandler.hasBindings(10) || skinHolder.actionHandler.hasBindings(40) || skinHolder.actionHandler.hasBindings(12)) {
                if (OrientationSensor.instance == null) {
                    synchronized (OrientationSensor.lock) {
                        if (OrientationSensor.instance == null) {
                            OrientationSensor.instance = new OrientationSensor();
                        }
                    }
                }
                OrientationSensor.instance.addListener(this);
            }
            if (skinHolder.actionHandler.hasEnabledBindings(0) || skinHolder.actionHandler.hasEnabledBindings(1) || skinHolder.actionHandler.hasEnabledBindings(2)) {
                Track track = TrackRecordingService.currentTrack;
                TrackRecordingListeners.register(this);
            }
        }
    }

    public final void refreshSkinView() {
        // Holding stateLock keeps onStatus from changing the counts between the two reads below,
        // and the isFinishing check stops a refresh once the activity is closing.
        synchronized (stateLock) {
            if (isFinishing()) {
                return;
            }
            if (skinHolder != null) {
                Location loc = lastLocation;
                int count = enabledCount;
                int total = totalCount;

                // Data is pushed only when the skin has children, and under the skin's own lock.
                if (skinHolder.hasChildren()) {
                    synchronized (skinHolder.lock) {
                        skinHolder.actionHandler.updateFromLocation(count, total, loc);
                    }
                }
                View root = skinHolder.rootGroup;
                // postInvalidate queues the redraw on the UI thread instead of drawing
                // immediately.
                root.requestLayout();
                root.postInvalidate();
            }
        }
    }

    /**
     * Order matters: saveSkinState reads the old skinHolder, so it runs before the map view is
     * emptied, the map location listener is stopped and skinHolder is set to null. The actual load
     * runs in a BackgroundTask of kind 6 shown through a progress dialog tagged
     * "DIALOG_TAG_LOAD_SKIN".
     */
    public final void loadSkin(String skinName) {
        this.container.removeAllViews();
        TextView textview = ViewUtils.createTextView(this, null);
        textview.setText(R.string.loading);
        textview.setTextSize(30.0f);
        textview.setGravity(Gravity.CENTER);
        this.container.addView(textview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        saveSkinState();
        if (skinHolder != null && skinHolder.mapView != null) {
            MapContent mapState = LocusUtils.getMapState();
            ViewGroup viewgroup = skinHolder.mapView;
            if (viewgroup != null) {
                viewgroup.removeAllViews();
            }
            mapState.locationListener.stopListening();
            skinHolder.mapView = null;
        }
        this.skinHolder = null;
        ProgressDialogFragment fr = new ProgressDialogFragment();
        fr.setProgressSource(new BackgroundTask(skinName, 6, this));
        GeocachingUtils.showFragment(this, fr, "DIALOG_TAG_LOAD_SKIN");
    }

    /**
     * Used by onDestroy: runs the framework teardown, then tells the component helper that the
     * activity is destroyed.
     */
    public final void releaseHelper() {
        super.onDestroy();
        getSkinHelper().onActivityDestroyed();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: it calls super.onCreate and notifies the component helper before the
        // toolbar layout is set and the container is looked up.
        this.initBase(savedInstanceState);
        ViewHelper.setupToolbar(this, R.layout.base_screen_linear_layout, getString(R.string.custom_screen));
        this.container = (LinearLayout) findViewById(R.id.linear_layout_container);

        // Seeds lastLocation so the first refresh already has a position.
        final Location lastLoc = LocationTracker.getLastLocation(true);
        onLocation(lastLoc);
        // The flag defaults to true, so on the first run the install dialog is shown, the flag is
        // cleared and no skin is loaded here.
        if ((Boolean) PaidStorage.prim.getPref(true, "KEY_B_NEW_SKINS_TO_INSTALL_03")) {
            showInstallDefaultDialog();
            PaidStorage.prim.putPref(false, "KEY_B_NEW_SKINS_TO_INSTALL_03");
        } else {
            ArrayList<String> skins = listSkins();
            if (skins.size() > 0) {
                String tmpStr = (String) PaidStorage.prim.getPref("", "KEY_S_LAST_SELECTED");
                // An empty or no-longer-installed last selection, compared case-sensitively, falls
                // back to the first skin in sorted order; with ["A","B"] and a stored "C", "A" is
                // loaded.
                if (tmpStr.length() <= 0 || !skins.contains(tmpStr)) {
                    loadSkin((String) skins.get(0));
                } else {
                    loadSkin((String) skins.get(skins.indexOf(tmpStr)));
                }
            } else {
                // With no installed skins the user is offered the default themes instead.
                showInstallDefaultDialog();
            }
        }
        // Applies window insets to the container through a WaypointPanelLambda of kind 16.
        IntentApiHelper.addInsetsListener(this.container, new WaypointPanelLambda(16));
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Listeners follow the skin that is already loaded; then the GNSS status listener is added
        // and the refresh thread started.
        this.attachSkinListeners();
        GnssSourceManager.INSTANCE.addListener(this);
        worker = new Thread(new ScreenRefreshTask(this, 1));
        this.worker.start();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected checks; showAsAction 0 is
        // SHOW_AS_ACTION_NEVER, so it stays in the overflow menu.
        menu.add(0, 1, 0, R.string.choose_theme).setIcon(R.drawable.ic_list).setShowAsAction(0);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            this.showThemeChooser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onDestroy() {
        // Runs the framework and helper teardown first, then empties the skin's map view and stops
        // the map location listener, the same teardown loadSkin does.
        this.releaseHelper();
        if (this.skinHolder != null && this.skinHolder.mapView != null) {
            MapContent mapState = LocusUtils.getMapState();
            ViewGroup viewgroup = this.skinHolder.mapView;
            if (viewgroup != null) {
                viewgroup.removeAllViews();
            }
            mapState.locationListener.stopListening();
            this.skinHolder.mapView = null;
        }
    }

    /**
     * Question dialog whose positive and negative answers go to DialogResultListener kinds 1 and
     * 2.
     */
    public final void showInstallDefaultDialog() {
        app.ui4.DialogBuilder alert = new app.ui4.DialogBuilder(this, DialogType.QUESTION, null);
        alert.setMessage(R.string.install_default_themes);
        alert.positiveListener = new DialogResultListener(this, 1);
        alert.negativeListener = new DialogResultListener(this, 2);
        app.ui4.DialogBuilder.show(alert);
    }

    /**
     * With no skins only a warning toast is shown. Each skin's icon is read as "icon.png" from its
     * zip, and a missing entry or an undecodable image falls back to the placeholder bitmap. Each
     * item's id is its list index, and the loaded skin, matched case-insensitively and only if it
     * has children, gets resetSummary.
     */
    public final void showThemeChooser() {
        final ArrayList<String> skinsList = listSkins();
        if (skinsList.isEmpty()) {
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toast.text = "No SKINS!";
            toast.show(0L);
            return;
        }
        ArrayList<ListItemParams> items = new ArrayList();
        for (int i = 0; i < skinsList.size(); i++) {
            Bitmap bmSkin;
            byte[] skinIconData = TemplateTokens.readZipEntry(CustomUserActivity.getSkinFile(skinsList.get(i)), "icon.png");
            if (skinIconData == null) {
                bmSkin = null;
            } else {
                bmSkin = BitmapHelper.getBitmapFromBytes(skinIconData);
            }
            if (bmSkin == null) {
                bmSkin = BitmapHelper.getPlaceholder();
            }
            ListItemParams tmp = new ListItemParams(i);
            tmp.setTitle(skinsList.get(i));
            tmp.setIcon(bmSkin);
            items.add(tmp);
            if (this.skinHolder != null && this.skinHolder.hasChildren() && this.skinHolder.screenName.equalsIgnoreCase(skinsList.get(i))) {
                tmp.resetSummary();
            }
        }
        // The listener is built before the dialog exists, so it is given this one-slot array,
        // which is filled once create returns.
        AppDialog[] dialog = new AppDialog[1];
        ActionLambda listener = new ActionLambda(this, items, dialog);
        ListBuilder listBuilder = new ListBuilder(this, listener);
        RecyclerView view = listBuilder.createRecyclerView();
        DialogBuilder builder = new DialogBuilder(this, true);
        builder.setTitle(R.string.choose_theme, R.drawable.ic_search);
        builder.contentView = view;
        builder.fullHeight = true;
        builder.neutralText = getString(R.string.install_default);
        // The neutral button goes to DialogResultListener kind 0.
        builder.neutralClick = new DialogResultListener(this, 0);
        dialog[0] = builder.create(builder.size);
        dialog[0].show();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onDistance(float totalDistance, float segmentDistances) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onFinish() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onItemAdded(MapLayer step) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onItemSelected(MapLayer item) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onLocation(final Location loc) {
        // Stores a copy of the location, not the caller's object.
        this.lastLocation = new Location(loc);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onLocationChanged(Location location, boolean wasVisibilityChanged) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onOrientation(final OrientationData orientData) {
        // Kept for the skin's orientation bindings; called only while the listener added in
        // attachSkinListeners is registered.
        this.orientationAzimuth = orientData.heading;
        this.orientationPitch = orientData.pitch;
        this.orientationRoll = orientData.roll;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Runs after the framework resume, so the map is resumed with the activity already
        // resumed.
        this.resumeSkin();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStop() {
        super.onStop();
        // Removes the orientation and recording listeners, then the GNSS status listener,
        // mirroring what onStart added.
        this.saveSkinState();
        GnssSourceManager.INSTANCE.removeListener(this);
        this.worker = null;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onPressure(float pressure) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onUpdate() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final SensorRequirement getRequirement() {
        return SensorRequirement.REQUIRED_SENSOR;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final boolean isEnabled3() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onFlagsChanged(boolean mapOverlayEnabled, boolean isMirror) {
        if (!isFinishing() && this.skinHolder != null) {
            // Skipped while finishing or with no skin; otherwise the panel state change is posted
            // to the main thread as a PanelStateTask.
            mainHandler.post(new PanelStateTask(this, mapOverlayEnabled, isMirror));
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final boolean isProximity() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onReset() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStart3() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStateChanged(boolean isMoccaStillAlive) {
        if (!isFinishing() && this.skinHolder != null && !isMoccaStillAlive) {
            // Only a false flag posts a refresh (ScreenRefreshTask kind 0) to the main thread, and
            // only while a skin is loaded and the activity is not finishing.
            mainHandler.post(new ScreenRefreshTask(this, 0));
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStatus(int status, List items) {
        // Counts the satellites used in the fix and all reported satellites; the local totalCount
        // ends equal to items.size(). For 12 satellites with 7 used, enabledCount becomes 7 and
        // totalCount 12, both set in one locked block.
        int usedInFixCount = 0;
        int totalCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((GnssSatellite) items.get(i)).isUsedInFix()) {
                usedInFixCount++;
            }
            totalCount++;
        }
        synchronized (stateLock) {
            this.enabledCount = usedInFixCount;
            this.totalCount = totalCount;
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onStop2() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final boolean wantsUpdates() {
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final UpdateMode getUpdateMode() {
        return UpdateMode.FOREGROUND;
    }

    @Override
    public final AnalyticsParams getState() {
        // Screen name and class name reported for analytics.
        return new AnalyticsParams("Custom user screen", "CustomUserActivity", null, null);
    }

    /**
     * Created lazily by getSkinHelper; volatile so double-checked locking on helperLock publishes
     * the fully built object to other threads.
     */
    public volatile ComponentProviderHolder skinHelper;
    public final Object helperLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily created helper, so the first call creates it.
        return getSkinHelper().generatedComponent();
    }

    public final ComponentProviderHolder getSkinHelper() {
        if (skinHelper == null) {
            synchronized (helperLock) {
                if (skinHelper == null) {
                    skinHelper = new ComponentProviderHolder(this);
                }
            }
        }
        return skinHelper;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        // Key events go first to the current MapContent, or the shared map state when there is
        // none; only unhandled events reach the framework.
        MapContent mapContent = MapContent.currentInstance;
        if (LocusUtilKt.handleKeyEvent(this, event, (mapContent == null)
                ? LocusUtils.getMapState() : mapContent)) {

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean pending = false;

    /**
     * Calls the framework onCreate and then notifies the component helper; onCreate calls it
     * before touching any views.
     */
    public final void initBase(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSkinHelper().onActivityCreated();
    }

    /**
     * Returns the default view model provider factory for this activity.
     *
     * @return an instance of the default factory
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory with the Hilt activity factory.
        ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getActivityFactory(this, delegate);
    }
}
