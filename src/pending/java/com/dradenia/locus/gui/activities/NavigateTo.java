/*
 * Screen for setting up a navigation, shown as a two-page pager: page 0 builds a new route from a
 * start and an end location picker, and page 1 lists cached routes from earlier navigations. Other
 * activities launch it through startNavigation, which packs both locations into intent extras. On
 * first creation the new-route fragment reads those extras; after recreation it reads its saved
 * bundle instead; with neither, it falls back to GPS or the map center. startDirections validates
 * the points and the optional folder, then hands a DirectionsRequest to DirectionsManager, and
 * finishAfterStart reports the started navigation to AppContext and closes the activity.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenia.locus.data.directions.DirectionsManager;
import com.dradenia.locus.data.directions.DirectionsRequest;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.CategorySpinner;
import com.dradenia.locus.gui.custom.DirectionsPanel;
import com.dradenia.locus.gui.custom.SpinnerNoDefault;
import com.dradenia.locus.guiding.NavTrackInfo;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.MapSettingsLauncher;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import app.locus.util2.LocusUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import androidx.collection.MutableLongList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * Activity used for managing new navigation
 */
public class NavigateTo extends CustomActivity {

	/**
	 * Start this activity
	 * @param activity activity callback
	 * @param request navigation request
	 */
	public static void startNavigation(Activity activity, DirectionsRequest request) {
		// Unpacks the request into the overload below, so both entry points write the same extra
		// keys.
		startNavigation(activity, request.loc1Source, request.loc1Text, request.loc1,
				request.loc2Source, request.loc2Text, request.loc2);
	}

	/**
	 * Start this activity
	 * @param activity activity callback
	 */
	public static void startNavigation(Activity activity, int loc1Source, String loc1Text,
			locus.api.objects.extra.j loc1, int loc2Source, String loc2Text, locus.api.objects.extra.j loc2) {

		// These keys are the same ones NavigateToNewTrack.onCreateView reads and
		// onSaveInstanceState writes, so a rename must be made in all three places; calling k() on
		// a null loc1 or loc2 throws a NullPointerException.
		Intent intent = new Intent(activity, NavigateTo.class);
		intent.putExtra("EXTRA_I_LOC_1_SOURCE", loc1Source);
		intent.putExtra("EXTRA_S_LOC_1_TEXT", loc1Text);
		intent.putExtra("EXTRA_B_LOC_1", loc1.k());
		intent.putExtra("EXTRA_I_LOC_2_SOURCE", loc2Source);
		intent.putExtra("EXTRA_S_LOC_2_TEXT", loc2Text);
		intent.putExtra("EXTRA_B_LOC_2", loc2.k());
		activity.startActivity(intent);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_v7_screen_view_pager);
		ActionBarHelper.setTitle(this, getString(R.string.navigate_to));
		// The adapter decides which pages exist; it is an inner class so it can reach this
		// activity's support fragment manager.
		ActionBarHelper.setPagerAdapter(this, new NavigateToPagerAdapter(), null);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the ones dispatched in onOptionsItemSelected; SHOW_AS_ACTION_NEVER
		// keeps both items in the overflow menu.
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.settings).setIcon(
				R.drawable.ic_settings_navigation), MenuItem.SHOW_AS_ACTION_NEVER);
		MenuItemCompat.setShowAsAction(menu.add(0, 2, 0, R.string.manual).setIcon(
				R.drawable.ic_manual_alt), MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handled ids return true; any other id falls through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// get menu item
		int itemId = item.getItemId();

		// handle item selection
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == 1) {
            MapSettingsLauncher.open(this, 6);
		} else if (itemId == 2) {
			LocusUtils.getDataStore().getDataSource().openManualFor(this, 15);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Notify application about started navigation and close parent activity
	 * @param fragment fragment whose activity should be closed
	 */
	static void finishAfterStart(Fragment fragment) {
		// The application is notified even when the fragment is null or detached; only the
		// finish() call is skipped in that case.
		AppContext.getInstance().onNavigationStarted();
		if (fragment != null && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}

	/**
	 * Page adapter for navigation pages
	 */
	final class NavigateToPagerAdapter extends AFragmentPagerAdapter {

		public NavigateToPagerAdapter() {
			super(NavigateTo.this.getSupportFragmentManager());
		}

		@Override
		public final MutableLongList getPageIds() {
			// Ids 0 and 1 must match the ids handled in getPageTitle and createFragment; 16 is
			// only the initial capacity.
			MutableLongList pageNames = new MutableLongList(16);
			pageNames.add(0);
			pageNames.add(1);
			return pageNames;
		}

		@Override
		public final CharSequence getPageTitle(long item) {
			// Any id other than 0 or 1 yields a null title.
			if (item == 0) {
				return getString(R.string.new_navigation);
			} else if (item == 1) {
				return getString(R.string.recently_used);
			} else {
				return null;
			}
		}

		@Override
		public final Fragment createFragment(long item) {
			// Each call creates a new fragment instance; unknown ids return null.
			if (item == 0) {
				return new NavigateToNewTrack();
			} else if (item == 1) {
				return new NavigateToOldTracks();
			} else {
				return null;
			}
		}
	}

	/**
	 * Fragment for showing details of new track navigation
	 */
	public static class NavigateToNewTrack extends Fragment {
		/** parent activity */
		NavigateTo activity;
		/** directions panel */
		private DirectionsPanel directionsPanel;
		/** location holder for start point */
		LocationPicker startPoint;
		/** location holder for end point */
		LocationPicker endPoint;
		/** checkbox determining if created navigation will be stored permanently */
		CheckBox storePermanentlyBox;
		/** folder chooser */
		CategorySpinner folderChooser;
		/** directions attribution */
		private TextView attributionView;
		/** last selected folder */
		long lastFolderId;

		/** text of start point */
		String startText;
		/** text of end point */
		String endText;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The cast ties this fragment to NavigateTo; attaching it to any other activity type
			// throws ClassCastException.
			this.activity = (NavigateTo) activity;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.navigate_to_new_track_fragment, null);
			
			// get last used folderId
			lastFolderId = AppSettings2.getLong(activity, "KEY_L_NAVIGATE_TO_LAST_FOLDER_ID", -1L);
			
			// fill last values for locations (10104 - GPS source, 10105 - map center source)
			boolean centerLoc = true;
			// Default start is GPS when GPS is enabled, otherwise the map center; the end always
			// defaults to the map center. These defaults survive only when neither a saved bundle
			// nor usable intent extras exist.
			boolean gpsEnabled = LocationProvider.isGpsEnabled();
			int loc1Source = (gpsEnabled ? 10104 : 10105);
			String loc1Text = (gpsEnabled ? getString(R.string.gps)
					: getString(R.string.map_center));
			locus.api.objects.extra.j loc1 = MapController.getMapCenter();
			int loc2Source = 10105;
			String loc2Text = getString(R.string.map_center);
			locus.api.objects.extra.j loc2 = MapController.getMapCenter();
			
			// if we have savedInstanceState available, use it, otherwise show passed values.
			if (savedInstanceState != null) {
				// get first location
				loc1Source = savedInstanceState.getInt("EXTRA_I_LOC_1_SOURCE", loc1Source);
				// Saved state is checked before the intent, so after recreation the user's edits
				// win over the launch values.
				loc2Source = savedInstanceState.getInt("EXTRA_I_LOC_2_SOURCE", 10105);
				// No fallback is given for the texts, so a missing key yields null text.
				loc1Text = savedInstanceState.getString("EXTRA_S_LOC_1_TEXT");
				loc2Text = savedInstanceState.getString("EXTRA_S_LOC_2_TEXT");
				// If either constructor throws, the error is logged and any location not yet
				// replaced keeps its map-center default; a failure on loc1 also skips loc2.
				try {
					loc1 = new locus.api.objects.extra.j(savedInstanceState.getByteArray("EXTRA_B_LOC_1"));
					loc2 = new locus.api.objects.extra.j(savedInstanceState.getByteArray("EXTRA_B_LOC_2"));
				} catch (Exception e) {
					Logger.error("NavigateTo", "cannot restore loc1, loc2, from savedInstanceState", e);
				}
				// Defaults to 0 when the key is absent, not to the -1 used for the settings lookup
				// above.
				lastFolderId = savedInstanceState.getLong("EXTRA_L_LAST_FOLDER");
				// Clearing centerLoc stops the end point from being re-centered at the end of this
				// method, which would overwrite the restored location.
				centerLoc = false;
				
			} else if (activity.getIntent().getIntExtra(
					"EXTRA_I_LOC_1_SOURCE", -1) >= 0) {
				// get first location
				loc1Source = activity.getIntent().getIntExtra("EXTRA_I_LOC_1_SOURCE", loc1Source);
				// This branch is taken only when the launch set a non-negative start source; a
				// missing or -1 value leaves the defaults in place.
				loc2Source = activity.getIntent().getIntExtra("EXTRA_I_LOC_2_SOURCE", 10105);
				loc1Text = activity.getIntent().getStringExtra("EXTRA_S_LOC_1_TEXT");
				loc2Text = activity.getIntent().getStringExtra("EXTRA_S_LOC_2_TEXT");
				try {
					loc1 = new locus.api.objects.extra.j(activity.getIntent().getByteArrayExtra("EXTRA_B_LOC_1"));
					loc2 = new locus.api.objects.extra.j(activity.getIntent().getByteArrayExtra("EXTRA_B_LOC_2"));
				} catch (Exception e) {
					Logger.error("NavigateTo", "cannot restore loc1, loc2, from intent", e);
				}
				centerLoc = false;
			}
			
			// components inflating
			directionsPanel = new DirectionsPanel(v.findViewById(R.id.linear_layout_directions),
					new NewTrackDirectionsListener(this));
			
			View coor01 = v.findViewById(R.id.include_coordinates_01);
			startPoint = new LocationPicker(activity, this, coor01);
			startPoint.setLocation(loc1, loc1Source, loc1Text, 20650);
			startPoint.editable = true;
            startPoint.setTitle(getString(R.string.start_point));
			
			View coor02 = v.findViewById(R.id.include_coordinates_02);
			endPoint = new LocationPicker(activity, this, coor02);
			endPoint.setLocation(loc2, loc2Source, loc2Text, 20700);
			endPoint.editable = true;
            endPoint.setTitle(getString(R.string.end_point));

			storePermanentlyBox = (CheckBox) v.findViewById(R.id.checkbox_store_permanently);
			// The listener is installed before the checkbox state is restored, so restoring a
			// checked state also runs it.
			storePermanentlyBox.setOnCheckedChangeListener(new StorePermanentlyChangeListener(this));
			folderChooser = CategorySpinner.create(activity, (SpinnerNoDefault)
                    v.findViewById(R.id.spinner_choose_category), 12205);
			folderChooser.selectFolder(lastFolderId, null);
			// The folder chooser starts hidden, with lastFolderId preselected.
			folderChooser.setVisible(false);
			attributionView = (TextView) v.findViewById(R.id.text_view_attribution);
			
			// restore state of store checkbox
			storePermanentlyBox.setChecked(
					savedInstanceState != null && savedInstanceState.getBoolean("EXTRA_B_STORE_PERM", false));
			
			// if we are not returning from saved instance, center locations
			if (centerLoc)
				endPoint.centerLocation(0);
			return v;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Runs on every resume, and the attribution is reread from the currently selected
			// service each time.
			directionsPanel.refresh();

			String dataProvider = DirectionsManager.getService(AppSettings.directionsService).getAttribution();
			// Attribution is treated as HTML and shown only when it is non-empty; null or an empty
			// string hides the view.
			if (dataProvider != null && dataProvider.length() > 0) {
				attributionView.setText(Html.fromHtml(dataProvider));
				attributionView.setVisibility(View.VISIBLE);
			} else {
				attributionView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Keys mirror those read in onCreateView; the location bytes are written only when the
			// picker returns a location, so either location key may be absent on restore.
			outState.putInt("EXTRA_I_LOC_1_SOURCE", startPoint.source);
			outState.putString("EXTRA_S_LOC_1_TEXT", startPoint.text);
			locus.api.objects.extra.j lp1 = startPoint.getLocation(false);
			if (lp1 != null)
				outState.putByteArray("EXTRA_B_LOC_1", lp1.k());
			outState.putInt("EXTRA_I_LOC_2_SOURCE", endPoint.source);
			outState.putString("EXTRA_S_LOC_2_TEXT", endPoint.text);
			locus.api.objects.extra.j lp2 = endPoint.getLocation(false);
			if (lp2 != null)
				outState.putByteArray("EXTRA_B_LOC_2", lp2.k());
			outState.putBoolean("EXTRA_B_STORE_PERM",
					storePermanentlyBox.isChecked());
			// Read with false here, unlike the true passed in startDirections.
			outState.putLong("EXTRA_L_LAST_FOLDER", folderChooser.getSelectedFolderId(false));
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Logger.debug("NavigateTo", "frag - onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
			// Each handler gets the result in turn and the first to return true consumes it; only
			// results no handler claims reach the superclass.
			if (startPoint.handleActivityResult(requestCode, resultCode, data)) {

			} else if (endPoint.handleActivityResult(requestCode, resultCode, data)) {

			} else if (folderChooser.handleActivityResult(requestCode, resultCode, data)) {

			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		/**
		 * Validate selected points and start computing of directions
		 * @param track fragment with selected points
		 * @param type type of directions
		 */
		static void startDirections(NavigateToNewTrack track, int type) {
			int loc1Source = track.startPoint.source;
			int loc2Source = track.endPoint.source;
			// A null from getLocation(true) for either picker aborts without any further message
			// from this method.
			locus.api.objects.extra.j loc1 = track.startPoint.getLocation(true);
			locus.api.objects.extra.j loc2 = track.endPoint.getLocation(true);
			if (loc1 == null || loc2 == null) {
				return;
			}

			// check locations if none of them is GPS source
			if (loc1Source != 10104 && loc2Source != 10104) {
				// A location whose f() and g() both equal 0.0 is rejected as an invalid value.
				if (loc1.f() == 0.0 && loc1.g() == 0.0) {
					UtilsNotify.showWarning(track.getString(R.string.invalid_value) + " - "
							+ track.getString(R.string.start_point));
					return;
				}
				if (loc2.f() == 0.0 && loc2.g() == 0.0) {
					UtilsNotify.showWarning(track.getString(R.string.invalid_value) + " - "
							+ track.getString(R.string.end_point));
					return;
				}
				if (loc1.b(loc2) < 100.0F) {
					UtilsNotify.showWarningRes(R.string.distance_too_short);
					return;
				}
			} else if (loc1Source == loc2Source) {
				// Reached when at least one source is GPS: equal sources then mean both are GPS
				// and are refused as too short, while GPS paired with any other source skips all
				// checks.
				UtilsNotify.showWarningRes(R.string.distance_too_short);
				return;
			}

			// get folder for storing
			if (track.storePermanentlyBox.isChecked()) {
				// With storing enabled, a folder is required; a negative id from
				// getSelectedFolderId(true) aborts before any thread or request is started.
				track.lastFolderId = track.folderChooser.getSelectedFolderId(true);
				if (track.lastFolderId < 0L) {
					return;
				}
			}

			track.startText = track.startPoint.text;
			track.endText = track.endPoint.text;
			// The current picker texts are stored on the fragment, then LocationTextLoader runs on
			// its own thread while the request is built and sent on this thread.
			new Thread(new LocationTextLoader(track, loc1Source, loc1, loc2Source, loc2)).start();
			DirectionsRequest request = new DirectionsRequest(type, loc1Source, track.startPoint.text, loc1,
					loc2Source, track.endPoint.text, loc2);
			// Only a return value of 1 from compute closes this screen through finishAfterStart;
			// any other value leaves it open.
			if (DirectionsManager.compute(track.activity, request,
					new NewTrackDirectionsCallback(track), true) == 1) {
				NavigateTo.finishAfterStart(track);
			}
		}
	}

	/**
	 * Fragment for showing list of recently used navigations
	 */
	public static class NavigateToOldTracks extends Fragment {
		// local parent
		NavigateTo activity;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// As in the new-track fragment, the cast requires a NavigateTo host.
			this.activity = (NavigateTo) activity;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// check if there is some earlier navigation
			View v = null;
			// Files matched with ".lb" in the nav_tracks cache folder are listed; a null or empty
			// result shows the empty-state view instead.
			File[] files = FileUtils.listFiles(FileUtils.rootDir + "cache/nav_tracks/", ".lb");
			if (files != null && files.length != 0) {
				// create list items list
				ArrayList<ListItem> list = new ArrayList<ListItem>();
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					
					// get track info
					NavTrackInfo nti = new NavTrackInfo(f, false);
					
					// add it to list
					String dist = FormatUtils.formatDistance(
							nti.getLength()) + " | ";
					String time = FormatUtils.formatTime(
							nti.duration, false);
					// Item text is the formatted distance and time joined by " | ", with the track
					// name as description.
					ListItem li = new ListItem(dist + time);
					// Route types 4 and 5 share the cycle icon, 6 reuses the car icon, and any
					// unlisted value gets the empty icon.
					switch (nti.routeType) {
						case 0:
							li.setIcon(R.drawable.ic_track_type_car_fast_alt);
							break;
						case 1:
							li.setIcon(R.drawable.ic_track_type_car_alt);
							break;
						case 2:
							li.setIcon(R.drawable.ic_track_type_cycle_alt);
							break;
						case 3:
							li.setIcon(R.drawable.ic_track_type_foot_alt);
							break;
						case 4:
						case 5:
							li.setIcon(R.drawable.ic_track_type_cycle_alt);
							break;
						case 6:
							li.setIcon(R.drawable.ic_track_type_car_alt);
							break;
						default:
							li.setIcon(R.drawable.var_empty_48);
							break;
					}
					li.setDescription(nti.name);
					// The NavTrackInfo is kept on the item so the trimming loop below can reach
					// its file.
					li.data = nti;
					list.add(li);
				}
				
				// sort items
				Collections.sort(list, new OldTrackComparator(this));
				
				// delete rest of the items
				int itemsToKeep = 20;
				// Items past the first 20 in comparator order are removed and their files deleted,
				// walking backwards so earlier indices stay valid. Example: 25 cached files leave
				// 20 items and delete 5 files; 20 or fewer delete nothing.
				for (int i = list.size() - 1; i >= itemsToKeep; i--) {
					FileUtils.deleteFile(((NavTrackInfo) list.get(i).data).file);
					list.remove(i);
				}
				
				v = DialogUtils.createListView(activity, false, list);
				((ListView) v).setOnItemClickListener(new OldTrackClickListener(this));
			
			} else {
				v = DialogUtils.createEmptyView(activity, getString(R.string.no_recently_used_tracks));
			}
			return v;
		}

		/**
		 * Load cached track in worker dialog
		 * @param tracks parent fragment
		 * @param info cached track to load
		 */
		static void loadCachedTrack(NavigateToOldTracks tracks, NavTrackInfo info) {
			// Loading runs inside a WorkerTaskDialog shown under a fixed tag.
			WorkerTaskDialog dialog = new WorkerTaskDialog();
			dialog.setTask(new CachedTrackLoadTask(tracks, info));
			tracks.activity.showDialogFragment(dialog, "DIALOG_TAG_NAVIGATE_TO_CACHED_TRACK");
		}
	}
}
