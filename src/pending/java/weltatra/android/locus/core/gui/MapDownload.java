/*
 * Offers a list of ways to pick an area for offline map creation, and turns the chosen item into a
 * selection on the shared map before closing itself. The list holds five selection modes, with a
 * continue item in front when an unfinished creator config exists; a click is matched by comparing
 * the item's name with the same string resources. Any choice other than continue first needs an
 * online map layer whose active provider id is not 0, and an unfinished config has to be deleted
 * first. The state and point modes both end in setPreselectedArea, which zooms, marks the
 * rectangle and finishes.
 */
package weltatra.android.locus.core.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.CustomListActivity;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.MapCreatorConfig;
import weltatra.android.locus.core.services.MapDownloadService;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.State;
import weltatra.android.locus.core.utils.StatesBBox;
import weltatra.android.maps.MapSelection;
import weltatra.android.maps.OnlineMapLayer;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.FlurryLog;
import weltatra.android.utils.Logger;

public class MapDownload extends CustomListActivity {

	private static final String TAG = "MapDownload";
	
	public static final int DIALOG_MAP_STATES = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initialize list adapter
		ListView listView = getListView();
		// Final because the click listener reads it; the clicked position indexes straight into
		// this list, so the order added here must stay the order the adapter shows.
		final ArrayList<DataInfo> selection = new ArrayList<DataInfo>();
		// add continue item
		if (MapCreatorConfig.existUnfinishedConfig()) {
			selection.add(new DataInfo(getString(R.string.select_continue), 
					getString(R.string.select_continue_desc)));
		}
		// add other items
		selection.add(new DataInfo(getString(R.string.select_this_screen), 
				getString(R.string.select_this_screen_desc)));
		selection.add(new DataInfo(getString(R.string.select_area), 
				getString(R.string.select_area_desc)));
		selection.add(new DataInfo(getString(R.string.select_by_state), 
				getString(R.string.select_by_state_desc)));
		selection.add(new DataInfo(getString(R.string.select_by_path), 
				getString(R.string.select_by_path_desc)));
		selection.add(new DataInfo(getString(R.string.select_by_points), 
				getString(R.string.select_by_points_desc)));
		IconedListAdapter listAdapter = new IconedListAdapter(this, selection, listView);
		listView.setAdapter(listAdapter);
		
		// set listener
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String name = selection.get(position).getName();
				
				// Continue restarts creation from the saved config and opens the manager's
				// download tab, finishing this activity, without any check of the map layer.
				if (name.equals(getString(R.string.select_continue))) {
					MapDownloadService.startCreating(MapDownload.this);
					MapManager.showMapsDownload(MapDownload.this, true);
				} else {
					// first check if user has selected online map
					if (A.getMapContent().getActualMapLayer() instanceof OnlineMapLayer
							&& A.getOnlineManager().getActiveProvider().getId() != 0) {
						// check if unfinished config exist
						if (MapCreatorConfig.existUnfinishedConfig()) {
							// The listener removes the unfinished job's cache folder and config
							// file before running the chosen mode, so the new selection does not
							// start on top of the old job's data.
							UtilsGUI.showDialogQuestion(MapDownload.this, R.string.unfisnished_offline_map_exist_delete, 
									new CustomDialog.OnClickListener() {								
								@Override
								public boolean onClick(CustomDialog dialog, View v, int which) {
									// delete folder
									FileSystem.deleteAll(FileSystem.ROOT + "cache/map/offlineCreator/", true);
									MapCreatorConfig.deleteConfigFile();
	
									doAction(name);
									return true;
								}
							});
						} else {
							doAction(name);
						}
					} else {
						UtilsGUI.showDialogInfo(MapDownload.this, R.string.select_online_map_first);
					}
				}
			}
		});
	}
	
	/**
	 * Clears any earlier selection mode first, then enables the mode that matches name; a name
	 * matching no branch leaves the selection disabled.
	 */
	private void doAction(String name) {
		MapSelection mapSelection = A.getMapContent().getMapSelection();
		mapSelection.disableSelectionMode();
		if (name.equals(getString(R.string.select_this_screen))) {
			FlurryLog.activityCall(TAG, "select_this_screen");
			// mode 3 = rectangle selection
			mapSelection.enableSelectionMode(3, 
					SettingValues.TRACK_DEF_WIDTH);
			// Selects the visible screen, closes this list, then clicks the area confirm button on
			// the main activity so the whole screen is accepted without further input; this relies
			// on A.getMain() being a MainActivity.
			mapSelection.selectWholeScreen();
			finish();
			((MainActivity)A.getMain()).findViewById(R.id.btn_mode_area_ok).performClick();
		} else if (name.equals(getString(R.string.select_area))) {
			FlurryLog.activityCall(TAG, "select_area");
			// Only enables rectangle mode; after finish the user drags the area on the map.
			mapSelection.enableSelectionMode(3, 
					SettingValues.TRACK_DEF_WIDTH);
			finish();
		} else if (name.equals(getString(R.string.select_by_state))) {
			FlurryLog.activityCall(TAG, "select_by_state");
			showDialog(DIALOG_MAP_STATES);
		} else if (name.equals(getString(R.string.select_by_path))) {
			FlurryLog.activityCall(TAG, "select_by_path");
			// mode 2 = path selection
			mapSelection.enableSelectionMode(2, 5000);					
			finish();
		}  else if (name.equals(getString(R.string.select_by_points))) {
			FlurryLog.activityCall(TAG, "select_by_points");
			final ArrayList<DataInfo> dbList = A.getDbGeoData().getDbList();
			// Without any point database there is no category to choose, so an info dialog is
			// shown instead.
			if (dbList.size() == 0)
				UtilsGUI.showDialogInfo(MapDownload.this, R.string.create_database_first);
			else
				DbGeoData.showDialogChooseCategory(MapDownload.this, dbList, 
						new CustomDialog.OnItemClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View view, int position,
							boolean isLongClick) {
						// The tapped position indexes dbList, the same list passed to the chooser,
						// so it yields that category's id.
						new SelectPoints(dbList.get(position).getId()).execute();
						return true;
					}
				});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case DIALOG_MAP_STATES:
			// Android builds a dialog in onCreateDialog once per id and reuses it on later
			// showDialog calls, so this list is built a single time.
			ArrayList<DataInfo> al = new ArrayList<DataInfo>();
			// delete last one = unknown item 
			final int total = StatesBBox.states.size();
			// Stopping at total - 1 keeps positions 0 to total - 2 equal to StatesBBox indices,
			// which is why the click handler can use position directly as the state index.
			for (int i = 0; i < total - 1; i++)
				al.add(StatesBBox.states.get(i).getAsDataInfo(i));
			return new CustomDialog.Builder(this, true).
					setTitle(R.string.download_map, R.drawable.ic_map_default).setTitleExtraCancel().
					setAdapter(al, new CustomDialog.OnItemClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View view, int position,
						boolean isLongClick) {
					State state = StatesBBox.states.get(position);
					setPreselectedArea(state.getLocationTopLeft(), state.getLocationBottomRight(), 
							state.getLocationCenter());
					dialog.dismiss();
					return true;
				}
			}).create();
		default: 
			return null;
		}
	}
	
	/**
	 * Expects loc1 as top-left and loc2 as bottom-right. It fits the zoom to both corners,
	 * recenters on locCenter, then adds the two corners as the points of a rectangle selection and
	 * repaints before closing.
	 */
	public void setPreselectedArea(Location loc1, Location loc2, Location locCenter) {
		A.getMapContent().getActualMapLayer().setCenterAndOptimalZoom(new Location[]{loc1, loc2});
		A.getMapContent().centerMap(locCenter, false);
		MapSelection mapSelection = A.getMapContent().getMapSelection();
		mapSelection.enableSelectionMode(3, 
				SettingValues.TRACK_DEF_WIDTH);
		mapSelection.addPoint(loc1);
		mapSelection.addPoint(loc2);
		A.getMapContent().repaint();
		finish();
	}
	
	/**
	 * Asynchronous loader of points from a category, computes their bounding area
	 */
	private class SelectPoints extends AsyncTask<Void, Void, Location[]> {

		/**
		 * Created on the UI thread in onPreExecute and cleared in onPostExecute.
		 */
		private ProgressDialog dialog;
		private int dbId;
		
		public SelectPoints(int dbId) {
			this.dbId = dbId;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MapDownload.this, null, 
					MapDownload.this.getString(R.string.loading));
		}
		
		@Override
		protected Location[] doInBackground(Void... params) {
			DbWaypoint db = A.getDbGeoData().getDbWaypoint(dbId);
			ArrayList<DataInfo> data = db.getDbDataInfo();
			// The database is closed as soon as its rows are read, before the bounds are computed.
			db.closeDb();
			final int size = data.size();
			
			// An empty category yields null, which onPostExecute treats as nothing to select.
			if (data.size() == 0)
				return null;
			// Corners start at inverted extremes, so the first point replaces all four values:
			// loc1 (top-left) keeps the highest latitude value01 and lowest longitude value02,
			// loc2 the opposite. For points (50, 14) and (48, 17), loc1 ends at (50, 14) and loc2
			// at (48, 17).
			Location loc1 = new Location(TAG);
			loc1.setLatitude(-90);
			loc1.setLongitude(180);
			Location loc2 = new Location(TAG);
			loc2.setLatitude(90);
			loc2.setLongitude(-180);

			for (int i = 0; i < size; i++) {
				DataInfo di = data.get(i);
				if (di.value01 > loc1.getLatitude())
					loc1.setLatitude(di.value01);
				if (di.value01 < loc2.getLatitude())
					loc2.setLatitude(di.value01);
				if (di.value02 < loc1.getLongitude())
					loc1.setLongitude(di.value02);
				if (di.value02 > loc2.getLongitude())
					loc2.setLongitude(di.value02);
			}
			Location locCenter = new Location(TAG);
			// The center is the plain midpoint of the corners; for the example above it is (49,
			// 15.5).
			locCenter.setLatitude((loc1.getLatitude() + loc2.getLatitude()) / 2d);
			locCenter.setLongitude((loc1.getLongitude() + loc2.getLongitude()) / 2d);
			
			return new Location[]{loc1, loc2, locCenter};
		}

		@Override
		protected void onPostExecute(Location[] result) {
			// close dialog
			try {
				// A failure while closing the progress dialog is only logged, so the selection
				// below still runs.
				if (dialog != null) {
						dialog.cancel();
						dialog = null;
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e.toString());
			}
			
			// check correctness of result
			if (result == null || result.length != 3)
				return;
			// Order matches setPreselectedArea: top-left, bottom-right, center.
			setPreselectedArea(result[0], result[1], result[2]);
		}
	}
}
