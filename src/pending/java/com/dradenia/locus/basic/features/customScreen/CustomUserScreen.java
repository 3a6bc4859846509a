/*
 * Shows a full-screen layout built from a skin archive kept under data/customScreen/ in the app's
 * root folder, and feeds it live location, satellite and sensor data. On creation it either offers
 * to install default themes, on first launch or when no skin exists, or loads the last chosen
 * skin, falling back to the alphabetically first one. onStart attaches the skin's map view and its
 * sensor and track listeners, registers for location updates and starts a background task. onStop
 * snapshots the skin's name, element visibilities and map state into the static savedState, then
 * detaches. Callbacks store the latest values, and refreshSkinView reads them under the shared
 * lock and pushes them into the skin's elements.
 */
package com.dradenia.locus.basic.features.customScreen;

import sensors.OrientationValues;
import sensors.SensorListener;
import app.compass.calibration.SensorRequirement;
import sensors.SensorsManager;

import paths.PathUtils;

import keys.KeyEventHandler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mapcontent.MapContentBase;
import mapcontent.MapContentListener;

import state.SkinState;

import common.ImageFiles;
import strings.StringConcat;

import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import lists.ListBuilder;
import o.ListItem;

import screens.BaseScreen;

import core.AppContent;
import core.AppFiles;

import filters.FileTypeFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import ui.DialogBuilder;
import ui.DialogType;
import ui.TextFieldBinder;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import dialogs.CustomDialog;
import dialogs.CustomDialogBuilder;
import dialogs.StringFormat;

import mapitems.MapItem;

import weltatra.android.locus.R;

import prefs.AppSettings;

import callbacks.InsetsCallback;

import adapters.ItemClickCallback;

import skins.CustomSkin;
import skins.ProviderStateTask;
import skins.SkinElements;
import skins.SkinScreenAction;
import skins.SkinScreenTask;
import skins.ZipEntries;

import display.ScreenSize;

import app.files2.FileUtils;

import toasts.Toasts;

import location.LocationState;
import location.LocationUpdateListener;
import location.LocationUpdates;
import altitude.UpdateMode;
import location.UpdatePriority;

import tracks.TrackRecordListener;

import gnss.Satellite;

import fragments.DialogFragments;

import insets.WindowInsetsUtils;

import layouts.ScreenLayouts;

import progress.LoadingDialog;

import loaders.SkinLoadTask;

import listeners.SkinLayoutListener;

public class CustomUserScreen extends BaseScreen implements MapContentListener, SensorListener, LocationUpdateListener, TrackRecordListener {

    /**
     * Static, so it outlives this activity instance; detachSkinAndSave overwrites it on every stop
     * or skin switch with the skin name, a map from element view id to visibility, and the map
     * view's state.
     */
    public static SkinState savedState;
    public LinearLayout container;
    public CustomSkin currentSkin;
    public Location lastLocation;
    /**
     * GPS satellite counts written by onSatellitesChanged and read by refreshSkinView, both while
     * holding lock, so a reader never sees a selected count paired with a total from another
     * update.
     */
    public int selectedCount, totalCount;
    /**
     * Monitor for the satellite counts; refreshSkinView holds it for the whole refresh, and takes
     * each skin's own lock inside it.
     */
    public final Object lock = new Object();

    /**
     * Latest orientation angles, copied field by field from each onOrientationChanged event.
     */
    public float orientationAzimuth;
    public float orientationPitch;
    public float orientationRoll;

    /**
     * Set to the thread started in onStart and cleared in onStop.
     */
    public Thread loadThread;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenLayouts.setContent(this, R.layout.base_screen_linear_layout, getString(R.string.custom_screen));
        container = (LinearLayout) findViewById(R.id.linear_layout_container);

        // Seeds lastLocation from the last known location so the first refresh has a value before
        // any location callback arrives.
        onNewLocation(LocationState.getLastLocation(true));

        // The flag reads as TRUE when never stored, so the first launch shows the install dialog;
        // storing FALSE right after sends every later launch down the else branch.
        boolean installDefaults = (Boolean) AppSettings.store.get(Boolean.TRUE, "KEY_B_NEW_SKINS_TO_INSTALL_03");
        if (installDefaults) {
            showInstallDefaultThemesDialog();
            AppSettings.store.set(Boolean.FALSE, "KEY_B_NEW_SKINS_TO_INSTALL_03");
        } else {
            ArrayList<String> list = listSkinNames();
            if (list.size() > 0) {
                String lastSelected = (String) AppSettings.store.get("", "KEY_S_LAST_SELECTED");
                // The remembered skin is used only if its archive still exists;
                // list.get(list.indexOf(lastSelected)) yields that same name, and otherwise the
                // first entry of the sorted list is loaded.
                if (lastSelected.length() > 0 && list.contains(lastSelected)) {
                    loadSkin(list.get(list.indexOf(lastSelected)));
                } else {
                    loadSkin(list.get(0));
                }
            } else {
                // No skin archives are present, so the install offer is shown again even after the
                // first launch.
                showInstallDefaultThemesDialog();
            }
        }

        WindowInsetsUtils.apply(container, new InsetsCallback(23));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected checks to open the skin chooser.
        menu.add(0, 1, 0, R.string.choose_theme)
            .setIcon(R.drawable.ic_list)
            .setShowAsAction(0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            showSkinChooser();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart and onStop mirror each other: attach plus register here, detach plus unregister
        // there.
        attachSkinToService();
        LocationUpdates.INSTANCE.register(this);
        Thread thread = new Thread(new SkinScreenTask(this, 1));
        loadThread = thread;
        thread.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the skin's state before the location listener is removed and the thread field is
        // cleared.
        detachSkinAndSave();
        LocationUpdates.INSTANCE.unregister(this);
        loadThread = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeSkin();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the skin's map container: removes its child views, clears the shared
        // MapContentBase layers and nulls the field, so a later teardown of the same skin skips
        // this block.
        CustomSkin c2 = currentSkin;
        if (c2 != null && c2.mapContainer != null) {
            MapContentBase base = AppContent.getMapContentBase();
            ViewGroup viewGroup = c2.mapContainer;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            base.layers.clear();
            c2.mapContainer = null;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Prefers the map content that is currently active and falls back to the application's
        // shared instance.
        MapContentBase base = MapContentBase.current;
        if (base == null) {
            base = AppContent.getMapContentBase();
        }
        // Keys handled by the map key handler are consumed; the others go to the normal activity
        // dispatch.
        if (KeyEventHandler.handleKeyEvent(this, keyEvent, base)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public final void attachSkinToService() {
        CustomSkin c2 = currentSkin;
        if (c2 == null) return;
        
        // Only skins whose layout contains a map container start the shared map view.
        if (c2.mapContainer != null) {
            AppContent.getMapContentBase().startView(c2.mapContainer, c2.mapContent);
        }
        
        // The sensor listener is registered only when the skin has at least one of these sensor
        // element types; the singleton is created lazily with a double-checked lock on
        // SensorsManager.LOCK.
        if (c2.elements.hasSensorElement(7) || c2.elements.hasSensorElement(8) || c2.elements.hasSensorElement(9)
                || c2.elements.hasSensorElement(10) || c2.elements.hasSensorElement(40) || c2.elements.hasSensorElement(12)) {
            if (SensorsManager.instance == null) {
                synchronized (SensorsManager.LOCK) {
                    if (SensorsManager.instance == null) {
                        SensorsManager.instance = new SensorsManager();
                    }
                }
            }
            SensorsManager sensorsManager = SensorsManager.instance;
            sensorsManager.addListener(this);
        }
        
        // Track hooks are set up only when the skin contains one of these track element types.
        if (c2.elements.hasTrackElement(0) || c2.elements.hasTrackElement(1) || c2.elements.hasTrackElement(2)) {
            Track track = TrackRecordingService.activeTrack;
            android.support.v4.media.session.b_2.b(this);
        }
    }

    public final void detachSkinAndSave() {
        CustomSkin c2 = currentSkin;
        if (c2 != null) {
            if (c2.mapContainer != null) {
                AppContent.getMapContentBase().stopView(c2.mapContainer, c2.mapContent);
            }

            // remember the skin name and visibility of its elements
            String name = c2.name;
            SkinState state = new SkinState(11, false);
            state.skinName = name;
            HashMap hashMap = new HashMap();
            // Values of elementIds are view ids; ids whose view no longer exists in rootView are
            // skipped, so a skin with three ids and one missing view saves two visibilities.
            Hashtable hashtable = c2.elementIds;
            Enumeration<Object> keys = hashtable.keys();
            while (keys.hasMoreElements()) {
                Integer elementId = (Integer) hashtable.get(keys.nextElement());
                View elementView = c2.rootView.findViewById(elementId.intValue());
                if (elementView != null) {
                    hashMap.put(elementId, Integer.valueOf(elementView.getVisibility()));
                }
            }
            state.visibilities = hashMap;
            // Expects mapContent to be non-null even for skins without a map container.
            state.mapState = c2.mapContent.getMapView().getState();
            savedState = state;
        }

        // Runs whether or not a skin is loaded, and creates the singleton if needed so
        // removeListener always has an instance to act on.
        if (SensorsManager.instance == null) {
            synchronized (SensorsManager.LOCK) {
                if (SensorsManager.instance == null) {
                    SensorsManager.instance = new SensorsManager();
                }
            }
        }
        SensorsManager sensorsManager = SensorsManager.instance;
        sensorsManager.removeListener(this);
        // Drops this screen from the recording service's listeners, matching the track setup in
        // attachSkinToService.
        TrackRecordingService.listeners.remove(this);
    }

    public final void resumeSkin() {
        CustomSkin c2 = currentSkin;
        if (c2 == null) return;

        if (c2.mapContainer != null) {
            AppContent.getMapContentBase().resumeView(c2.mapContainer, c2.mapContent);
            // Each resume installs a fresh layout listener bound to the current skin.
            c2.mapContainer.layoutListener = new SkinLayoutListener(c2, 5);
        }
        c2.refresh();

        SkinElements elements = c2.elements;
        elements.setFlag(3, true);
        elements.setFlag(4, true);
    }

    public final void refreshSkinView() {
        // Holding lock makes the finishing check, the null check and the reads of the counts one
        // step relative to onSatellitesChanged.
        synchronized (lock) {
            if (isFinishing()) {
                return;
            }
            CustomSkin c2 = currentSkin;
            if (c2 == null) {
                return;
            }
            
            // Copied into locals so the update uses exactly the values read under lock.
            Location capturedLocation = lastLocation;
            int capturedSelected = selectedCount;
            int capturedTotal = totalCount;

            if (c2.isLoaded()) {
                // Lock order is this screen's lock and then the skin's lock; other code that takes
                // both must use the same order to avoid deadlock.
                synchronized (c2.lock) {
                    c2.elements.update(capturedSelected, capturedTotal, capturedLocation);
                }
            }

            View frameView = c2.rootView;
            // postInvalidate, unlike invalidate, may be called off the UI thread, which is why it
            // is used here.
            frameView.requestLayout();
            frameView.postInvalidate();
        }
    }

    public final void loadSkin(final String str) {
        // Replaces the old layout with a large "loading" text that fills the container while the
        // new skin loads.
        container.removeAllViews();
        TextView tv = TextFieldBinder.createTextView(this, null);
        tv.setText(R.string.loading);
        tv.setTextSize(30f);
        tv.setGravity(17);
        container.addView(tv, -1, -1);

        // Snapshots the outgoing skin before it is torn down below.
        detachSkinAndSave();

        CustomSkin c2 = currentSkin;
        if (c2 != null && c2.mapContainer != null) {
            MapContentBase base = AppContent.getMapContentBase();
            ViewGroup viewGroup = c2.mapContainer;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            base.layers.clear();
            c2.mapContainer = null;
        }
        // With currentSkin null, resumeSkin, attachSkinToService, onFixStateChanged and
        // onProviderStateChanged all return early until a new skin is assigned.
        currentSkin = null;

        LoadingDialog dialog = new LoadingDialog();
        dialog.setTask(new SkinLoadTask(this, str, false, 7));
        // The load runs as a task inside a loading dialog fragment, shown under this tag.
        DialogFragments.show(this, dialog, "DIALOG_TAG_LOAD_SKIN");
    }

    public static ArrayList<String> listSkinNames() {
        ArrayList<String> names = new ArrayList<>();
        // A missing folder yields an empty list, which onCreate and showSkinChooser treat as "no
        // skins".
        File dir = new File(StringConcat.concat(new StringBuilder(), AppFiles.rootDir, "data/customScreen/"));
        if (!dir.exists()) return names;

        Vector vector = AppFiles.listFiles(dir.getAbsolutePath(), new FileTypeFilter(1));
        for (int i = 0; i < vector.size(); i++) {
            String n = ((File) vector.get(i)).getName();
            // Drops the last four characters, so alpine.zip becomes alpine; getSkinZipFile appends
            // ".zip" and rebuilds the same path.
            names.add(n.substring(0, ((File) vector.get(i)).getName().length() - 4));
        }
        // Sorting makes list.get(0) in onCreate the alphabetically first skin.
        Collections.sort(names);
        return names;
    }

    public static File getSkinZipFile(String str) {
        return new File(StringFormat.concat(new StringBuilder(), AppFiles.rootDir, "data/customScreen/", str, ".zip"));
    }

    // prefers a layout for the current orientation, falls back to the default layout
    public static String findLayoutFile(CustomUserScreen screen, String skinDir) {
        // Trims one trailing slash so "skins/a/" plus "/layout/main.xml" gives
        // "skins/a/layout/main.xml", not a double slash.
        if (skinDir.endsWith("/")) {
            skinDir = skinDir.substring(0, skinDir.length() - 1);
        }
        // Width greater than height picks layout-land; a square screen counts as portrait. Either
        // way layout/main.xml is tried next, and null means the skin has no usable layout.
        if (ScreenSize.width > ScreenSize.height) {
            String path = PathUtils.append(skinDir, "/layout-land/main.xml");
            if (FileUtils.INSTANCE.isValidExistingPath(path)) {
                return path;
            }
        } else {
            String path = PathUtils.append(skinDir, "/layout-port/main.xml");
            if (FileUtils.INSTANCE.isValidExistingPath(path)) {
                return path;
            }
        }
        String path = PathUtils.append(skinDir, "/layout/main.xml");
        if (FileUtils.INSTANCE.isValidExistingPath(path)) {
            return path;
        }
        return null;
    }

    public final void showSkinChooser() {
        String title;
        ArrayList<String> names = listSkinNames();
        // With no archives a toast is shown and no dialog opens.
        if (names.isEmpty()) {
            Toasts.show("No SKINS!");
            return;
        }

        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            Bitmap bitmap = null;
            // Reads icon.png from each archive; when it is absent or fails to decode, the default
            // icon is used.
            byte[] zipFile = ZipEntries.read(getSkinZipFile(names.get(i)), "icon.png");
            if (zipFile != null) {
                bitmap = ImageFiles.decode(zipFile);
            }
            if (bitmap == null) {
                bitmap = ImageFiles.getDefaultIcon();
            }

            // The item id is the index into names, so a click maps back to the skin at that
            // position.
            ListItem item = new ListItem(i);
            item.setTitle(names.get(i));
            item.setIcon(bitmap);
            arrayList.add(item);
            
            CustomSkin c2 = currentSkin;
            // Marks the loaded skin as selected, comparing names without regard to case.
            if (c2 != null && c2.isLoaded() && currentSkin.name.equalsIgnoreCase(names.get(i))) {
                item.setSelected(true);
            }
        }

        // A one-slot array lets the click callback reach the dialog, which is only stored at
        // holder[0] after the callback is built.
        CustomDialog[] holder = new CustomDialog[1];
        RecyclerView recycler = new ListBuilder(this, new ItemClickCallback(this, arrayList, holder, 4)).build();
        CustomDialogBuilder builder = new CustomDialogBuilder(this, true);
        builder.setTitle(R.string.choose_theme, R.drawable.ic_search);
        builder.contentView = recycler;
        builder.fullScreen = true;
        title = getString(R.string.install_default);
        // The neutral button offers to install the default themes from inside the chooser.
        SkinScreenAction listener = new SkinScreenAction(this, 1);
        builder.neutralText = title;
        builder.neutralAction = listener;
        holder[0] = builder.create(builder.params);
        holder[0].show();
    }

    public final void showInstallDefaultThemesDialog() {
        // The positive and negative answers are handled by SkinScreenAction variants.
        DialogBuilder db = new DialogBuilder(this, DialogType.QUESTION);
        db.setMessage(R.string.install_default_themes);
        db.positiveAction = new SkinScreenAction(this, 2);
        db.negativeAction = new SkinScreenAction(this, 0);
        db.show(null);
    }

    @Override
    public final void onOrientationChanged(OrientationValues orientationEvent) {
        orientationAzimuth = orientationEvent.azimuth;
        orientationPitch = orientationEvent.pitch;
        orientationRoll = orientationEvent.roll;
    }

    @Override
    public final void onFixStateChanged(boolean z) {
        // Posts work to the handler only when the fix flag is false and a skin is loaded.
        if (isFinishing() || currentSkin == null || z) return;
        handler.post(new SkinScreenTask(this, 0));
    }

    @Override
    public final void onNewLocation(Location location) {
        // Stores a new Location built from the argument rather than keeping the caller's object.
        lastLocation = new Location(location);
    }

    @Override
    public final void onProviderStateChanged(boolean z, boolean z2) {
        // Hands provider state changes to the handler only while a skin is loaded and the activity
        // is not finishing.
        if (isFinishing() || currentSkin == null) return;
        handler.post(new ProviderStateTask(this, z, z2));
    }

    @Override
    public final void onLocationChanged(Location location, boolean z) {
    }

    @Override
    public final void onSatellitesChanged(int i, List list) {
        // Counts outside the lock and publishes both numbers together; 12 satellites with 7
        // usedInFix give selected 7 and total 12.
        int selected = 0;
        int total = 0;

        for (int i2 = 0; i2 < list.size(); i2++) {
            Satellite it = (Satellite) list.get(i2);
            if (it.usedInFix) {
                selected++;
            }
            total++;
        }
        synchronized (lock) {
            selectedCount = selected;
            totalCount = total;
        }
    }

    /**
     * The remaining callbacks ignore their events, and the getters fix how this screen asks for
     * sensor and location updates.
     */
    @Override
    public final void onRecordingStarted() {}
    @Override
    public final SensorRequirement getSensorRequirement() { return SensorRequirement.REQUIRED_SENSOR; }
    @Override
    public final boolean requiresFineLocation() { return false; }
    @Override
    public final UpdateMode getUpdateMode() { return UpdateMode.FOREGROUND; }
    @Override
    public final void onItemRemoved(MapItem mapItem) {}
    @Override
    public final void onRecordingStopped() {}
    @Override
    public final void onMapRedraw() {}
    @Override
    public final void onItemAdded(MapItem mapItem) {}
    @Override
    public final void onSensorsDisabled() {}
    @Override
    public final void onTiltChanged(float f, float f2) {}
    @Override
    public final boolean requiresBackground() { return false; }
    @Override
    public final void onSensorsEnabled() {}
    @Override
    public final void onHeadingChanged(float f) {}
    @Override
    public final boolean consumesUpdates() { return false; }
    @Override
    public final UpdatePriority getUpdatePriority() { return UpdatePriority.LOW; }
}
