/*
 * Keeps a registry table that maps each category name to its own SQLite waypoint file and icon,
 * using the lazy connection the base class opens through getDb(). Lookups by name or by registry
 * id turn a row into a DbWaypoint that is tied to that id. getDbList joins the registry rows with
 * each category's visible and total point counts. The static dialog helpers show the categories as
 * a multi-choice list. A plain click runs HandlePoints in the background to load or unload every
 * point of a category, and SearchPoi scans all categories for points by name or by distance. The
 * static disabledCategory is written by the extended dialog and read each time setListView
 * rebuilds the list.
 */
package weltatra.android.locus.core.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.geoData.UtilsWaypoints;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.locus.core.utils.SortedArrayList;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;

/**
 * main database, that is storing all used private databases
 * 
 */
public class DbGeoData extends DbMain {

	private static final String TAG = "DbGeoData";
	/**
	 * Used as the table name inside the registry file; the file itself is named from "dbMain" in
	 * the constructor.
	 */
	private static final String DATABASE_NAME = "DbGeoData";
	/**
	 * When the stored schema version is lower than this, DbMain's open calls upgrade(), which
	 * drops the registry table.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Written by showDialogChooseCategoryExtended and read by setListView, including the refresh
	 * that HandlePoints triggers later; with -1 no row matches, because the inserts here never set
	 * _ID and SQLite assigns positive ids.
	 */
	private static int disabledCategory;

	/**
	 * Receives the registry _ID of the category, not its position in the list.
	 */
	public interface CategorySelected {
		public void onCategorySelected(int idCategory);
	}

	public DbGeoData() {
		super(createFileNameFromDbName("dbMain"), DATABASE_VERSION);
	}

	@Override
	public void create() {
		// Holds one row per category: the path of its waypoint file, its display name and its icon
		// name.
		getDb().execSQL(
				"CREATE TABLE " + DATABASE_NAME + " (" + 
				Columns._ID + " INTEGER PRIMARY KEY," + 
				Columns.FILEPATH + " TEXT," + 
				Columns.DATABASE + " TEXT," + 
				Columns.ICON + " TEXT" + ");");
		// Storing the version stops the next open from treating the fresh table as outdated and
		// dropping it.
		getDb().setVersion(DATABASE_VERSION);
	}

	@Override
	public void upgrade() {
		Logger.w(TAG, "Upgrading database " + getDb().getPath() + " from version " + getDb().getVersion() + " to " + DATABASE_VERSION + ", which will destroy all old data");
		// Only the registry rows are dropped; this method leaves the category files on disk
		// untouched.
		getDb().execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		create();
	}

	/**
	 * Return class DbWaypoint, that can be used for getting data from subdatabase
	 * 
	 * @param name
	 *            of the subdatabase that we are looking for
	 * @param icon
	 *            if the subdatabase is missing, create new with this icon
	 * @param insert
	 *            if subdatabase is missing create it
	 * 
	 * @return instance of class that is connected to database
	 */
	public DbWaypoint getDbWaypoint(String name, String icon, boolean insert) {
		Cursor dbData = null;
		String filePath = null;
		try {
			dbData = getDb().query(
					DATABASE_NAME, new String[] { Columns.FILEPATH },
					Columns.DATABASE + "==?", new String[] { String.valueOf(name) }, null, null,
					null);

			// A DbWaypoint is built only when no row exists and insert is true, or when exactly
			// one row exists. With 0 rows and insert false the method falls through and returns
			// null. With 2 rows it logs the problem and returns null. The path is always computed
			// again from the name, not read from the stored FILEPATH column.
			if ((dbData.getCount() == 0 && insert) || (dbData.getCount() == 1)) {
				filePath = createFileNameFromDbName(name);
				DbWaypoint db = new DbWaypoint(filePath, name, icon);

				// A registry row is written only for a new category, and only if the new database
				// could be opened.
				if (dbData.getCount() == 0) {
					// problem with creation of new database
					if (db.getDb() == null) {
						Logger.e(TAG, "getDbWaypoint(" + name + ", " + icon + ", " + insert + ") - "
								+ "problem during create!");
						return null;
					}

					ContentValues cv = new ContentValues();
					cv.put(Columns.FILEPATH, filePath);
					cv.put(Columns.DATABASE, name);
					cv.put(Columns.ICON, icon);
					// SQLite assigns _ID; it is read back by the query that follows.
					getDb().insert(DATABASE_NAME, null, cv);
				}

				// close old cursor
				Utils.closeStream(dbData);

				// The second query looks up the _ID by file path, so it works for both the new row
				// and the existing one.
				dbData = getDb().query(
						DATABASE_NAME, new String[] { Columns._ID, Columns.FILEPATH },
						Columns.FILEPATH + "==?", new String[] { filePath }, null,
						null, null);
				// If no row matches the path, the getInt call below throws, and the catch makes
				// the method return null.
				dbData.moveToFirst();

				Logger.d(TAG, "getDbWaypoint(" + name + ", " + icon + ", "
						+ "newId:" + dbData.getInt(dbData.getColumnIndex(Columns._ID)));
				// The registry id is what the static DbWaypoint counters and visibility helpers
				// are keyed by.
				db.setDbId(dbData.getInt(dbData.getColumnIndex(Columns._ID)));
				return db;
			} else if (dbData.getCount() > 1) {
				Logger.e(TAG, "getDbWaypoint(" + name + ", " + ", " + icon + ", " + insert
						+ ") - unknown number of databases!");
			}
		} catch (Exception e) {
			Logger.e(TAG, "getDbWaypoint(" + name + ", " + icon + ", " + insert + ")", e);
		} finally {
			Utils.closeStream(dbData);
		}

		return null;
	}

	public DbWaypoint getDbWaypoint(int dbId) {
		Cursor dbData = null;
		try {
			// Only a single matching row yields an object; zero rows, or an exception, give null.
			dbData = getDb().query(
					DATABASE_NAME, new String[] { Columns.DATABASE, Columns.FILEPATH, Columns.ICON },
					Columns._ID + "=='" + dbId + "'", null, null, null, null);
			if (dbData.getCount() == 1) {
				dbData.moveToFirst();
				DbWaypoint db = new DbWaypoint(
						dbData.getString(dbData.getColumnIndex(Columns.FILEPATH)),
						dbData.getString(dbData.getColumnIndex(Columns.DATABASE)),
						dbData.getString(dbData.getColumnIndex(Columns.ICON)));
				db.setDbId(dbId);

				return db;
			}
		} catch (Exception e) {
			Logger.e(TAG, "getDbWaypoint(" + dbId + ")", e);
		} finally {
			Utils.closeStream(dbData);
		}

		return null;
	}

	public String getDbWaypointName(int id) {
		Cursor dbData = null;
		try {
			// Reads only the name column; a missing row or a failed query returns null.
			dbData = getDb().query(
					DATABASE_NAME, new String[] { Columns.DATABASE },
					Columns._ID + "=='" + id + "'", null, null, null, null);
			if (dbData.getCount() == 1) {
				dbData.moveToFirst();
				return dbData.getString(dbData.getColumnIndex(Columns.DATABASE));
			}
		} catch (Exception e) {
			Logger.e(TAG, "getDbWaypoint(" + id + ")", e);
		} finally {
			if (dbData != null) {
				dbData.close();
			}
		}

		return null;
	}

	public String getDbWaypointIcon(int id) {
		Cursor dbData = null;
		try {
			// Same lookup as the name query, but it returns the icon name.
			dbData = getDb().query(
					DATABASE_NAME, new String[] { Columns.ICON },
					Columns._ID + "=='" + id + "'", null, null, null, null);
			if (dbData.getCount() == 1) {
				dbData.moveToFirst();
				return dbData.getString(dbData.getColumnIndex(Columns.ICON));
			}
		} catch (Exception e) {
			Logger.e(TAG, "getDbWaypoint(" + id + ")", e);
		} finally {
			if (dbData != null) {
				dbData.close();
			}
		}

		return null;
	}

	/**
	 * Delete all points stored in specific database
	 * 
	 * @param dbId
	 *            of database that needs to delete
	 */
	public void deleteDbWaypoints(int dbId) {
		Cursor dbData = null;
		try {
			// Deletion runs in this order: the file under FileSystem.ROOT, then the cached counts
			// and visibility flags for the id, then the stored path as given, and last the
			// registry row.
			dbData = getDb().query(
					DATABASE_NAME, new String[] { Columns.FILEPATH },
					Columns._ID + "=='" + dbId + "'", null, null, null, null);
			Logger.d(TAG, "deleteDbWaypoints(" + dbId + "), count:" + dbData.getCount());
			if (dbData.getCount() == 1) {
				dbData.moveToFirst();
				FileSystem.delete(FileSystem.ROOT
						+ dbData.getString(dbData.getColumnIndex(Columns.FILEPATH)));
				DbWaypoint.clearCounts(dbId);
				DbWaypoint.clearAllVisiblesForDb(dbId);

				FileSystem.delete(dbData.getString(dbData.getColumnIndex(Columns.FILEPATH)));
				getDb().delete(DATABASE_NAME, Columns._ID + "==" + dbId, null);
			} else {
				Logger.e(TAG, "deleteDbWaypoints(" + dbId + ") - not exist??!");
			}
		} catch (Exception e) {
			Logger.e(TAG, "deleteDbWaypoints(" + dbId + ")", e);
		} finally {
			if (dbData != null) {
				dbData.close();
			}
			// The registry connection is always closed here, so the next getDb() call reopens the
			// file.
			closeDb();
		}
	}

	/**
	 * Changes only the name and icon; the FILEPATH column keeps the path that was derived from the
	 * old name.
	 */
	public void updateDbWaypoint(int oldDbId, String newDbName, String newDbIconName) {
		ContentValues cv = new ContentValues();
		cv.put(Columns.DATABASE, newDbName);
		cv.put(Columns.ICON, newDbIconName);
		try {
			getDb().update(DATABASE_NAME, cv, Columns._ID + "==" + oldDbId, null);
			// The connection is closed only when the update does not throw.
			closeDb();
		} catch (Exception e) {
			Logger.e(TAG, "updateDbWaypoint(" + oldDbId + ", " + newDbName + ", " + newDbIconName
					+ ")", e);

		}
	}

	/**
	 * Return list of all categories
	 * 
	 * */
	public ArrayList<DataInfo> getDbList() {
		Cursor dbData = null;
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		try {
			// Distinct rows sorted by category name in ascending order, so the list and the search
			// follow alphabetical order.
			dbData = getDb().query(true, DATABASE_NAME, 
					new String[] { Columns._ID, Columns.DATABASE, Columns.ICON }, null, null, null,
					null, Columns.DATABASE + " ASC", null);
			for (int i = 0; i < dbData.getCount(); i++) {
				dbData.moveToPosition(i);
				int id = dbData.getInt(dbData.getColumnIndex(Columns._ID));
				String name = dbData.getString(dbData.getColumnIndex(Columns.DATABASE));
				DataInfo di = new DataInfo(id, name);
				di.setImage(Images.getIconMenu(dbData.getString(dbData.getColumnIndex(Columns.ICON))));
				// Each category file is opened to read its counts and closed again below; a
				// category whose database cannot be opened is left out of the returned list.
				DbWaypoint db = getDbWaypoint(id);
				if (db.getDb() != null) {
					int visible = DbWaypoint.getWaypointsVisible(id);
					int total = DbWaypoint.getWaypointsTotal(id);
					// Visible more than total means the cached counts are stale. For example,
					// visible 5 and total 3 clears all visibility flags for the id and then reads
					// visible again.
					if (visible > total) {
						Logger.d(TAG, "problem with counts, need to fix:" + visible + ", " + total);
						DbWaypoint.clearAllVisiblesForDb(id);
						visible = DbWaypoint.getWaypointsVisible(id);
						Logger.d(TAG, "fixed to:" + visible + ", " + total);
					}
					Logger.d(TAG, "getDbList(), i:" + i + ", " + name + ", id:" + id + ", db:" + db);
					// The label shows visible over total points, for example "Cafes (2 / 10)".
					di.setName(name + " (" + visible + " / " + total + ")");
					data.add(di);
				}
				db.closeDb();
			}
		} catch (Exception ex) {
			Logger.e(TAG, "getDbList()", ex);
		} finally {
			if (dbData != null)
				dbData.close();
		}

		return data;
	}
	
	public static void showDialogChooseCategory(final Activity activity,
			ArrayList<DataInfo> data, CustomDialog.OnItemClickListener lis) {
		// A plain chooser over the given data; the caller's listener handles the clicks.
		new CustomDialog.Builder(activity, true)
		.setTitle(R.string.choose_category, R.drawable.ic_categories_alt)
		.setTitleExtraCancel()
		.setAdapter(data, lis)
		.show();
	}

	public static void showDialogChooseCategoryExtended(final Activity activity) {
		// Default use: the alternate click opens the point database screen for the chosen id, and
		// -1 hides no category.
		showDialogChooseCategoryExtended(
				activity,
				new CategorySelected() {
					@Override
					public void onCategorySelected(int dbId) {
						Utils.callShowPointDatabase(activity, dbId);
					}
				},
				-1);
	}

	public static void showDialogChooseCategoryExtended(final Activity activity,
			final CategorySelected lisLeft, int disabledCategory) {
		final ListView lv = new ListView(activity);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// This must be set before setListView runs, because that method filters by this field.
		DbGeoData.disabledCategory = disabledCategory;
		final ArrayList<DataInfo> data = setListView(activity, lv);
		new CustomDialog.Builder(activity, true)
		.setTitle(R.string.choose_category, R.drawable.ic_categories_alt)
		.setTitleExtraCancel()
		.setAdapter(
				lv, 
				new CustomDialog.OnItemClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View view, int position, boolean altClick) {
						// The alternate click flips the row's check state and passes the registry
						// id to the callback. The true and false return values are passed back to
						// CustomDialog, which decides their effect.
						if (altClick) {
							lv.setItemChecked(position, !lv.isItemChecked(position));
							lisLeft.onCategorySelected(data.get(position).getId());
							return true;
						} else {
							// A plain click toggles the whole category in the background; the list
							// is rebuilt when that task finishes.
							new HandlePoints(activity, lv, data.get(position).getId()).execute();
							return false;
						}
					}
				})
		.show();
	}
	
	/**
	 * Reloads the categories from the registry and removes the first entry whose id equals
	 * disabledCategory. It checks each row whose category has at least one visible point and keeps
	 * the previous scroll position.
	 */
	private static ArrayList<DataInfo> setListView(Activity activity, ListView lv) {
		ArrayList<DataInfo> data = A.getDbGeoData().getDbList();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId() == disabledCategory) {
				data.remove(i);
				break;
			}
		}
		// The position is read before setAdapter replaces the contents, so a refresh does not jump
		// back to the top.
		final int scroll = lv.getFirstVisiblePosition();
		IconedListAdapter adapter = new IconedListAdapter(
				activity,
				data,
				lv);
		adapter.setTextView02Visible(View.GONE, true);
		lv.setAdapter(adapter);
		for (int i = 0; i < data.size(); i++) {
			lv.setItemChecked(i, DbWaypoint.getWaypointsVisible(data.get(i).getId()) > 0 ? true : false);
		}
		lv.setSelectionFromTop(scroll, 0);
		return data;
	}
	
	/**
	 * Toggles a category as a whole: if no point is visible, all points are loaded, otherwise all
	 * are unloaded. For example, with 3 of 10 points visible, all 10 are unloaded.
	 */
	private static class HandlePoints extends AsyncTask<Void, Void, Void> {

		private Activity activity;
		private ListView lv;
		private int dbId;
		private ProgressDialog dialog;
		
		public HandlePoints(Activity activity, ListView lv, int dbId) {
			this.activity = activity;
			this.lv = lv;
			this.dbId = dbId;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity,
					null, activity.getString(R.string.working));
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The count is read before any change, and it alone decides the direction of the
			// toggle.
			int visible = DbWaypoint.getWaypointsVisible(dbId);
			DbWaypoint db = A.getDbGeoData().getDbWaypoint(dbId);
			ArrayList<DataInfo> wptData = db.getDbDataInfo();
			// The map item is keyed by the category name; when none exists, one is created with
			// the category icon and registered.
			PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
			if (pmi == null) {
				pmi = new PointMapItem(db.getIcon());
				A.getMapItemManager().addItem(db.getName(), pmi, 2);
			}
			
			// All loads or unloads run inside one transaction, which endBatchTransaction marks
			// successful and closes.
			db.beginBatchTransaction();
			int len = wptData.size();
			if (visible == 0) {
				for (int j = 0; j < len; j++) {
					DbWaypoint.loadPoint(db, wptData.get(j).getId(), pmi);
				}
			} else {
				for (int j = 0; j < len; j++) {
					DbWaypoint.unloadPoint(db, wptData.get(j).getId(), pmi);
				}
			}
					
			db.endBatchTransaction();
			
			db.closeDb();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e.toString());
			}
			
			// Rebuilds the list so the check marks show the new visibility, then redraws the map.
			setListView(activity, lv);
			A.getMapContent().repaint();
		}
		
	}

	/**
	 * _ID comes from BaseColumns; the other names are the registry column names.
	 */
	public static class Columns implements BaseColumns{
		public static final String FILEPATH = "filepath";
		public static final String DATABASE = "database";
		public static final String ICON = "icon";
	}

	public static class SearchPoi extends AsyncTask<Void, Void, ArrayList<DataInfo>> {

		Activity activity;
		private int criterium;
		private ProgressDialog dialog;
		
		private String searchName;
		private Location searchLoc;
		
		/**
		 * A String search is lowercased so the name match ignores case; a Location sets the point
		 * to measure from; any other object leaves both fields null.
		 */
		public SearchPoi(Activity activity, int criterium, Object search) {
			this.activity = activity;
			this.criterium = criterium;
			if (search instanceof String) {
				searchName = ((String)search).toLowerCase();
			} else if (search instanceof Location) {
				searchLoc = (Location)search;
			}
		}
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity, null, activity.getString(R.string.working));
		}
		
		@Override
		protected ArrayList<DataInfo> doInBackground(Void... params) {
			Logger.d(TAG, "crit:" + criterium + ", " + searchName + ", " + searchLoc);
			// check if we have search criterium (10201 - by name, 10200 - by distance)
			if (criterium == 10201) {
				if (searchName == null)
					return null;
			} else if (criterium == 10200) {
				if (searchLoc == null)
					return null;
			} else {
				return null;
			}
			
			// we have valid criterium and search string
			// get database list
			ArrayList<DataInfo> dbList;
			// For a name search, distances are measured from the last center point of the map.
			if (searchLoc == null)
				searchLoc = A.getMapContent().getLastCenterPoint();
			
			SortedArrayList<DataInfo> points = new SortedArrayList<DataInfo>(100);
			// One Location is reused for every point; value01 is set as latitude and value02 as
			// longitude.
			Location loc = new Location(TAG);
			
			dbList = A.getDbGeoData().getDbList();
			for (int i = 0; i < dbList.size(); i++) {
				DbWaypoint db = A.getDbGeoData().getDbWaypoint(dbList.get(i).getId());
				ArrayList<DataInfo> dbWaypointList = db.getDbDataInfo();
				int len = dbWaypointList.size();
				for (int j = 0; j < len; j++) {
					DataInfo di = dbWaypointList.get(j);
					
					loc.setLatitude(di.value01); loc.setLongitude(di.value02);
					// Location.distanceTo returns meters; the value is kept on the DataInfo and
					// passed to points.add with it.
					di.distance = searchLoc.distanceTo(loc); 

					if (criterium == 10201) {
						if (di.getName().toLowerCase().contains(searchName))
							points.add(di.distance, di);
					} else if (criterium == 10200) {
						// A distance search adds every point of every category, with no limit
						// applied in this method.
						points.add(di.distance, di);
					}

				}
				// Each category database is closed before the next one is opened.
				db.closeDb();
			}	
			
			return points.getData();
		}
		
		@Override
		protected void onPostExecute(final ArrayList<DataInfo> result) {
			try {
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e.toString());
			}
			
			// Both null (no valid criterion) and an empty match list show the same info dialog.
			if(result == null || result.size() == 0)
				UtilsGUI.showDialogInfo(activity, R.string.no_search_results);
			else {
				final ListView lv = new ListView(activity);
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				IconedListAdapter adapter = new IconedListAdapter(
						activity,
						result, 
						lv);
				adapter.setTextView02Visible(View.VISIBLE, true);
				lv.setAdapter(adapter);
				for(int i = 0; i < result.size(); i++)
					lv.setItemChecked(i, DbWaypoint.isWaypointVisible(result.get(i).getId()));
				
				new CustomDialog.Builder(
						activity, 
						true)
				.setTitle(R.string.search_poi, R.drawable.ic_search_default)
				.setTitleExtraCancel()
				.setAdapter(
						lv,
						new CustomDialog.OnItemClickListener() {
									
							@Override
							public boolean onClick(final CustomDialog dialog, View view, int position, boolean altClick) {
								final DataInfo di = result.get(position);
								// The category is looked up from the waypoint id on each click,
								// and its connection is closed again after the click is handled.
								final DbWaypoint db = A.getDbGeoData().getDbWaypoint(
										DbWaypoint.getWaypointDbId(di.getId()));

								if (altClick) {
									// The alternate click flips the row's check state and opens
									// the waypoint's info dialog; its map and compass panels
									// dismiss the dialog and load the point.
									lv.setItemChecked(position, !lv.isItemChecked(position));
									Waypoint wpt = db.getWaypointFull(di.getId());
									
									View.OnClickListener click = new View.OnClickListener() {								
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											DbWaypoint.loadPoint(db, di.getId());
										}
									};
									
									ArrayList<DataInfo> rightPanel = new ArrayList<DataInfo>();
									UtilsWaypoints.addDataInfoGeocaching(activity, rightPanel, wpt);
									UtilsWaypoints.addDataInfoMap(activity, rightPanel, wpt, click);
									UtilsWaypoints.addDataInfoCompassGuide(activity, rightPanel, wpt, click);
									UtilsWaypoints.addDataInfoExternal(activity, rightPanel, wpt);

									wpt.showInfoDialog(activity, UtilsGeoData.getWaypointIcon(wpt), rightPanel);
								} else {
									// The check state at click time decides the action: a checked
									// row loads the point and an unchecked row unloads it, and
									// then the map is redrawn.
									if (lv.isItemChecked(position)) {
										DbWaypoint.loadPoint(db, di.getId());
									} else {
										DbWaypoint.unloadPoint(db, di.getId());
									}
									A.getMapContent().repaint();
								}
								db.closeDb();
								return false;
							}
						})
				.setNeutralButtonCancel(R.string.close)
				.show();
			}
		}
	}
}
