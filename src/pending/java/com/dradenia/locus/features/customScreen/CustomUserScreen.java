/*
 * Hosts a user skin, a ScreenSkin loaded from zip files under data/customScreen, and feeds it
 * location, satellite counts, orientation and track-recording events. onCreate either asks to
 * install default skins, on first run or when none exist, or loads the last selected skin, falling
 * back to the alphabetically first. onStart starts the skin's services, registers for location and
 * launches a ScreenRefreshRunnable thread. onStop stops the services, stores the skin state and
 * unregisters. The lock object serializes replacing screenView with the refresh methods that push
 * data into it, and guards the satellite counts.
 */
package com.dradenia.locus.features.customScreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.hardware.location.LocationListener2;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.hardware.location.SatelliteInfo;
import com.dradenia.locus.hardware.sensors.SensorListener;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Geometry2.PointUtils.CoordinatePair;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import locus.api.objects.extra.Location;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.maps.MapListener;
import weltatra.android.locus.core.services.RecordingState;
import weltatra.android.locus.core.services.TrackRecordingService;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayInfo;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;

public class CustomUserScreen extends CustomActivity implements LocationListener2, SensorListener, MapListener,
		RecordingState.RecordingListener {

	/**
	 * Static, so it outlives this activity instance. It is overwritten from the skin every time
	 * stopServices runs with a skin present.
	 */
	static SkinState savedState;
	/**
	 * A new thread is created on each onStart, and onStop only clears this reference.
	 */
	Thread loaderThread;
	/**
	 * Held while screenView is cleared in loadSkin and while refresh methods read it, and while
	 * the satellite counts are written.
	 */
	Object lock = new Object();
	
	// views
	LinearLayout contentLayout;
	ScreenSkin screenView;
	
	// last received values
	Location currentLocation;
	/**
	 * Written together under the lock by onSatellitesChanged and pushed to the skin by
	 * refreshLocation.
	 */
	int fixedSatellites, totalSatellites;
	/**
	 * Stored by onOrientationChanged and pushed by refreshOrientation.
	 */
	float azimuth, pitch, roll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentLayout = new LinearLayout(this);
		setContentView(contentLayout);
		
		ActionBarHelper.setTitle(this, getString(R.string.custom_screen));
	
		// init locations		
		onLocationChanged(LocationProvider.getLastLocation());
		
		// init first skin to use
		if (AppSettings2.getBoolean("KEY_B_NEW_SKINS_TO_INSTALL_03", true)) {
			// The flag is cleared right after the question is shown, so the prompt appears on the
			// first start only, whatever the answer.
			installDefaultSkins();
			AppSettings2.setBoolean("KEY_B_NEW_SKINS_TO_INSTALL_03", false);
		} else {
			// which skin to load?
			ArrayList<String> skins = listSkinNames();
			if (skins.size() > 0) {
				String lastSelected = AppSettings2.getString("KEY_S_LAST_SELECTED", "");
				// The saved name is used only while that skin still exists. Otherwise index 0 is
				// the alphabetically first, because listSkinNames sorts.
				if (lastSelected.length() > 0 && skins.contains(lastSelected)) {
					loadSkin(skins.get(skins.indexOf(lastSelected)));
				} else {
					loadSkin(skins.get(0));
				}
			} else {
				// With no skins installed the question is asked again, and the flag is left as it
				// is.
				installDefaultSkins();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 1 is the id handled in onOptionsItemSelected, and show-as-action 0 keeps the item in
		// the overflow menu.
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.choose_skin)
				.setIcon(R.drawable.ic_list), 0);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case 1:
				showSkinChooser();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	final void showSkinChooser() {
		ArrayList<String> skins = listSkinNames();
		if (skins.size() == 0) {
			UtilsNotify.showDefault("No SKINS!");
			return;
		}
		
		// Item ids are list indices. Skins whose icon cannot be loaded get the default icon.
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < skins.size(); i++) {
			Bitmap icon = CustomScreenUtils.loadSkinIcon(getSkinFile(skins.get(i)));
			if (icon == null)
				icon = DrawableUtils.defaultIcon;
			items.add(new ListItem(i, skins.get(i), icon));
		}
		
		ListView listView = DialogUtils.createListView(this, true, items);
		// Checks the row whose name matches the loaded skin, ignoring case.
		if (screenView != null && screenView.isLoaded()) {
			for (int i = 0; i < items.size(); i++) {
				listView.setItemChecked(i, screenView.getName().equalsIgnoreCase(items.get(i).getName()));
			}
		}
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this, true)
			.setTitleWithIcon(R.string.choose_skin, R.drawable.ic_search_default)
			.setCancelButton();
		builder.contentView = listView;
		CustomDialog dialog = builder
			.setNeutralButton(getString(R.string.install_default), new InstallDefaultClickListener(this))
			.create();		
		// The selection listener is given the created dialog, so it can only be attached after
		// create().
		DialogUtils.setItemClickListener(listView, new SkinSelectListener(this, dialog));
		dialog.show();
	}
	
	final void installDefaultSkins() {
		DialogUtils.showQuestion(this, R.string.install_default_skins, 
				new InstallSkinsListener(this), 
				new SkipInstallListener(this));
	}

	private static File getSkinFile(String skinName) {
		return new File(FileUtils.rootDir + "data/customScreen/" + skinName + ".zip");
	}
	
	private ArrayList<String> listSkinNames() {
		ArrayList<String> skins = new ArrayList<String>();
		
		File dir = new File(FileUtils.rootDir + "data/customScreen/");
		if (dir.exists()) {
			Vector<File> files = FileUtils.listFiles(dir.getAbsolutePath(), new SkinFileFilter(this));
			for (int i = 0; i < files.size(); i++) {
				// Drops the last four characters, the length of the ".zip" suffix that getSkinFile
				// appends.
				skins.add(files.get(i).getName().substring(0, files.get(i).getName().length() - 4));
			}
			Collections.sort(skins);
		}
		return skins;
	}
	
	private void loadSkin(String name) {
		// show loading
		contentLayout.removeAllViews();
		TextView tv  = new TextView(this);
		tv.setText(R.string.loading);
		tv.setTextSize(30);
		tv.setGravity(Gravity.CENTER);
		contentLayout.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// be sure to destroy all old services
		stopServices();
		// The old skin is stopped, which saves its state, and destroyed before the reference is
		// cleared under the lock. Refresh calls made meanwhile see null and skip.
		destroySkin();
		synchronized (lock) {
			screenView = null;
		}
		
		// try to load
		WorkerTaskDialog taskDialog = new WorkerTaskDialog();
		taskDialog.setTask(new LoadSkinTask(this, name));
		showDialogFragment(taskDialog, "DIALOG_TAG_LOAD_SKIN");
	}
	
	/**
	 * Find layout file of skin in directory, preferring the layout for
	 * current screen orientation.
	 */
	private static String getLayoutFile(String dir) {
		// A trailing slash is stripped so the joined paths contain no double slash.
		if (dir.endsWith("/"))
			dir = dir.substring(0, dir.length() - 1);
		String file;
		// Landscape only when width exceeds height, so a square screen uses the portrait folder.
		// The generic layout is the fallback, and null is returned if none exists.
		if (DisplayInfo.screenWidth > DisplayInfo.screenHeight) {
			file = dir + "/layout-land/main.xml";
			if (FileUtils.exists(file))
				return file;
		} else {
			file = dir + "/layout-port/main.xml";
			if (FileUtils.exists(file))
				return file;
		}
		file = dir + "/layout/main.xml";
		if (!FileUtils.exists(file))
			file = null;
		return file;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The app-wide key handler sees every event first, and the activity only gets events it
		// does not consume.
		if (AppContext.getKeyHandler().handleKeyEvent(event, false)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// refresh all screen services
		startServices();
		
		// register location listener
		LocationProvider.addListener((LocationListener2) this);
		
		// refresh continual loader
		loaderThread = new Thread(new ScreenRefreshRunnable(this));
		loaderThread.start();
	}
	
	final void startServices() {
		if (screenView != null) {
			// The skin is started before its listeners are linked, and sensors and recording are
			// registered only if its requirements ask for them.
			screenView.start();
			
			// link services
			if (screenView.getRequirements().usesSensors()) {
				AppContext.getSensorHandler().register(this, this);
			}
			if (screenView.getRequirements().usesTrackRecording()) {
				TrackRecordingService.addListener((RecordingState.RecordingListener) this);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// unregister all services
		stopServices();

		// unregister location listener
		LocationProvider.removeListener((LocationListener2) this);
		
		// release continual loader
		loaderThread = null;
	}
	
	/**
	 * Sensor and recording listeners are unregistered every time, even with no skin or when they
	 * were never registered.
	 */
	private void stopServices() {
		if (screenView != null) {
			screenView.stop();
			savedState = screenView.getState();
		}
		
		// unregister sensors
		AppContext.getSensorHandler().unregister(this, this);
		
		// unregister recording listener
		TrackRecordingService.removeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		resumeSkin();
	}
	
	public final void resumeSkin() {
		if (screenView != null) {
			screenView.resume();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		destroySkin();
	}
	
	private void destroySkin() {
		if (screenView != null) {
			screenView.destroy();
		}
	}
	
	/**
	 * Push last location and satellite counts to skin and redraw it.
	 */
	private void refreshLocation() {
		synchronized (lock) {
			// postInvalidate is used so these methods can run off the UI thread, such as from the
			// refresh thread.
			if (!isFinishing() && screenView != null) {
				screenView.setLocation(currentLocation, fixedSatellites, totalSatellites);
				screenView.getView().postInvalidate();
			}
		}
	}
	
	/**
	 * Push last orientation to skin and redraw it.
	 */
	private void refreshOrientation() {
		synchronized (lock) {
			if (!isFinishing() && screenView != null) {
				screenView.setOrientation(azimuth, pitch, roll);
				screenView.getView().postInvalidate();
			}
		}
	}

	/**
	 * Store copy of current position.
	 */
	@Override
	public final void onLocationChanged(Location location) {
		// Keeps its own copy. onCreate seeds it from the provider's last location.
		currentLocation = new Location(location);
	}

	/**
	 * Count fixed and total satellites from the list.
	 */
	@Override
	public final void onSatellitesChanged(int satelliteCount, ArrayList list) {
		// first counts fixed and second counts all satellites in the list, so 3 entries with 2
		// fixed give 2 of 3. The satelliteCount argument is not used.
		CoordinatePair fixTotal = new CoordinatePair();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (((SatelliteInfo) list.get(i)).isFixed())
					fixTotal.first++;
				fixTotal.second++;
			}
		}
		// Both counts change under one lock, so refreshLocation never sees one updated without the
		// other.
		synchronized (lock) {
			fixedSatellites = fixTotal.first;
			totalSatellites = fixTotal.second;
		}
	}

	@Override
	public final int getSensorDelay() {
		return 0;
	}
	
	@Override
	public final boolean needsAccelerometer() {
		return false;
	}
	
	@Override
	public final String getListenerName() {
		return "CustomUserScreen";
	}
	
	@Override
	public final boolean needsOrientation() {
		// Orientation is the only sensor data requested, matching the azimuth, pitch and roll
		// pushed to the skin.
		return true;
	}

	@Override
	public final void onOrientationChanged(float azimuth, float pitch, float roll) {
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
	}

	@Override
	public final boolean needsLight() {
		return false;
	}

	@Override
	public final void onLightChanged(float light) {
	}
	
	@Override
	public final boolean needsSpeedUpdates() {
		return false;
	}
	
	@Override
	public final void onSpeedChanged(float speed, float distance) {
		// ignore
	}

	@Override
	public final void onMapCenterChanged(Location lastLocation, boolean followingGps) {
		// ignore
	}
	
	@Override
	public final void onMapRefreshed() {
		// ignore
	}

	@Override
	public final void onRecordingStateChanged(boolean isPaused, boolean withSaving, boolean finished) {
		if (!this.isFinishing() && screenView != null) {
			// The skin update is posted through handler rather than run on the recording
			// callback's thread.
			handler.post(new RecordStateRunnable(this, withSaving, finished));
		}
	}

	@Override
	public final void onTrackPointAdded() {
		// ignore
	}

	@Override
	public final void onRecordingChanged(boolean recording) {
		// ignore
	}

	@Override
	public final void onPausedChanged(boolean paused) {
		// ignore
	}

	@Override
	public final void onTrackUpdated() {
		// ignore
	}

	@Override
	public final void onTrackingChanged(boolean isTracking) {
		if (!this.isFinishing() && screenView != null) {
			// Only the switch to not tracking is forwarded, and starting tracking is ignored.
			if (!isTracking) {
				handler.post(new TrackingStoppedRunnable(this));
			}
		}
	}
}
