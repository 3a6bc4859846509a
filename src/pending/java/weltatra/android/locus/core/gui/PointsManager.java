/*
 * Shows the waypoints of one database category as a checkable list, where a checked row means the
 * point is loaded on the map. The user can delete checked points, filter by icon, sort by name or
 * distance, change the check state in bulk, and add new points. onCreate opens the database,
 * restores the sort type and wires the buttons; onResume calls fillList, which reloads rows from
 * the database, filters, sorts and marks each row checked if its point is visible. Bulk actions
 * run ManagePointsTask, which walks the rows through manageMapItem inside one batch transaction
 * and then calls fillList again. Adding a point chains a location picker and a naming dialog
 * through onActivityResult, and the static sort, filter and last-database fields outlive a single
 * activity instance.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.ActionItem;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.gui.PopupAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.geoData.UtilsWaypoints;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

/**
 * Activiti for display list of actual points and perform
 * manage operations
 */
public class PointsManager extends CustomActivity {

	/**
	 * Log tag for the warnings that ManagePointsTask writes.
	 */
	private static final String TAG = "PointsManager";
	
	// extra input
	public static final String EXTRA_DATABASE_ID = "EXTRA_DATABASE_ID";
	
	// last db id
	private static int mLastDbId;
	
	/**
	 * Opened by setDatabase and closed there when switching category, and again in onDestroy.
	 */
	private DbWaypoint db;
	
	// sort method
	public static int SORT_TYPE_BY_NAME = 100;
	/**
	 * Both sort values are also passed as ManagePointsTask parameters, so they must differ from
	 * the TASK_ values 0 and 1; doInBackground tells the two kinds apart by value alone.
	 */
	public static int SORT_TYPE_BY_DISTANCE = 101;
	/**
	 * selectItems uses these as a row limit; SELECT_ALL is the only special value, so a limit of
	 * exactly one row cannot be requested.
	 */
	private static final int SELECT_NONE = 0;
	private static final int SELECT_ALL = 1;
	private static final int SELECT_50 = 50;
	private static final int SELECT_100 = 100;
	private static final int SELECT_200 = 200;
	private static final int SELECT_500 = 500;

	/**
	 * Static, restored from preferences in onCreate and written back in onDestroy.
	 */
	private static int mSortType;
	/**
	 * First visible list position, kept across pause and resume and across list refreshes.
	 */
	private int mScroll;
	
	// tasks
	private static int TASK_DELETE_SELECTED = 0;
	/**
	 * Task codes for manageMapItem and ManagePointsTask.
	 */
	private static int TASK_SHOW_HIDE_SELECTED = 1;
	
	// data list
	private ArrayList<DataInfo> mAllData;
	/**
	 * Rows actually shown; list positions index straight into this list, so it must match the
	 * adapter contents.
	 */
	private ArrayList<DataInfo> mFilteredData;
	
	/**
	 * Icon filter, compared by reference in fillList; null means no filter; static, so it survives
	 * recreation unless setDatabase sees a different id.
	 */
	private static Bitmap mFilterImg = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_points_manager);
        
        // get actual database
        setDatabase(getIntent().getIntExtra(EXTRA_DATABASE_ID, -1));
        
        // load sort setting
        mSortType = Settings.getPrefInt("KEY_I_POINTS_MANAGER_SORT_TYPE", Settings.DEFAULT_POINTS_MANAGER_SORT_TYPE);
        
        // update title
        TextView title = (TextView) findViewById(R.id.title_text);
        // db is already set by setDatabase above, so its name is available here.
        title.setText(getString(R.string.points) + " - " + db.getName());
        
        // Created once; fillList clears and refills this same list each time.
        mFilteredData = new ArrayList<DataInfo>();
        
        // setup buttons
        mOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_add:
					// Request code 10100 continues in onActivityResult, which then asks for a
					// name.
					Intent addWp = new Intent(PointsManager.this, GetLocation.class);
					addWp.putExtra("EXTRA_TITLE", getString(R.string.location));
					addWp.putExtra("EXTRA_TITLE_ICON", R.drawable.ic_add_default);
					addWp.putExtra(String.valueOf(10106), false);
					PointsManager.this.startActivityForResult(addWp, 10100);
					break;
				case R.id.btn_delete:
					// Above 1000 visible points a suggestion question comes first, and the delete
					// confirmation opens from its callback; either way ManagePointsTask with
					// TASK_DELETE_SELECTED deletes only the checked rows.
					int wpVisible = DbWaypoint.getWaypointsVisible(db.getDbId());
					if (wpVisible > 1000) {
						UtilsGUI.showDialogQuestion(PointsManager.this, R.string.suggest_remove_category, new CustomDialog.OnClickListener() {
							
							public boolean onClick(CustomDialog customDialog, View v, int btnIndex) {
								UtilsGUI.showDialogDeleteItem(PointsManager.this, null, new CustomDialog.OnClickListener() {

									public boolean onClick(CustomDialog customDialog, View v, int btnIndex) {
										new ManagePointsTask().execute(TASK_DELETE_SELECTED);
										return true;
									}
								});
								return true;
							}
						});
					} else {
						UtilsGUI.showDialogDeleteItem(PointsManager.this, null, new CustomDialog.OnClickListener() {

							public boolean onClick(CustomDialog customDialog, View v, int btnIndex) {
								new ManagePointsTask().execute(TASK_DELETE_SELECTED);
								return true;
							}
						});
					}
					break;
				case R.id.btn_filter:
					// create simple filter list
					Hashtable<Bitmap, Integer> images = new Hashtable<Bitmap, Integer>();
					for (int i = 0; i < mAllData.size(); i++) {
						DataInfo di = mAllData.get(i);
						Bitmap imgB = di.getImageB();
						Integer count = images.get(imgB);
						// Each icon packs two counts into one int: the total in the low part and
						// 100000 per visible point. Example: three points with the first and third
						// visible give 100001, 100002, then 200003.
						count = count != null ? count + 1 : 1;
						// visible points are counted in the upper part of the number
						if (DbWaypoint.isWaypointVisible(di.getId()))
							count += 100000;
						images.put(imgB, count);
					}
					// prepare dialog box
					final PopupAction filterAction = new PopupAction(v);
					// fill items with actual data
					Utils.addActionItem(filterAction, getString(R.string.no_filter), R.drawable.ic_filter_cancel_default, new View.OnClickListener() {
						
						public void onClick(View v) {
							// mSortType is a sort value, so the task skips database work and just
							// reruns fillList without the filter.
							mFilterImg = null;
							new ManagePointsTask().execute(mSortType);
						}
					});
					Enumeration<Bitmap> keys = images.keys();
					while (keys.hasMoreElements()) {
						final Bitmap key = keys.nextElement();
						int count = images.get(key);
						ActionItem itemFilter = new ActionItem();
						// Unpacks the counts, e.g. 200003 gives 2 visible and 200003 - 200000 = 3
						// in total, shown as "2 | 3"; this holds only while an icon has fewer than
						// 100000 points.
						int countVisible = count / 100000;
						itemFilter.setText(countVisible + " | " + (count - 100000 * countVisible));
						itemFilter.setIcon(new BitmapDrawable(getResources(), key));
						itemFilter.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								// The bitmap key itself becomes the filter, matching rows whose
								// image is this same object.
								mFilterImg = key;
								new ManagePointsTask().execute(mSortType);
								filterAction.dismiss();
							}
						});
						filterAction.addActionItem(itemFilter);
					}
					filterAction.show();
					break;
				case R.id.btn_invert:
					// Flips every row, and the task then loads each newly checked point onto the
					// map and unloads each unchecked one.
					ListView lv = (ListView) findViewById(R.id.listViewData);
					int count = lv.getAdapter().getCount();
					for (int i = 0; i < count; i++) {
						boolean previous = lv.isItemChecked(i);
						lv.setItemChecked(i, !previous);
					}
					new ManagePointsTask().execute(TASK_SHOW_HIDE_SELECTED);
					break;
				case R.id.btn_select_all:
					// Taken from the adapter, so only the currently filtered rows count.
					final int itemCount = ((ListView) findViewById(R.id.listViewData)).getAdapter().getCount();
					// prepare dialog box
					final PopupAction selectAction = new PopupAction(v);
					// fill items with actual data
					Utils.addActionItem(selectAction, getString(R.string.deselect_all),  R.drawable.ic_deselect_default, new View.OnClickListener() {
						
						public void onClick(View v) {
							selectItems(SELECT_NONE);
						}
					});
					// Each "first N" option is offered only when the list is longer than N.
					if (itemCount > 50)
						addSelectPopupItem(selectAction, 50);
					if (itemCount > 100)
						addSelectPopupItem(selectAction, 100);
					if (itemCount > 200)
						addSelectPopupItem(selectAction, 200);
					if (itemCount > 500)
						addSelectPopupItem(selectAction, 500);
					Utils.addActionItem(selectAction, getString(R.string.select_all),  R.drawable.ic_ok_default, new View.OnClickListener() {
						
						public void onClick(View v) {
							selectItems(SELECT_ALL);
						}
					});
					selectAction.show();
					break;
				case R.id.btn_sort:
					// prepare dialog box
					final PopupAction sortAction = new PopupAction(v);
					// fill items with actual data
					Utils.addActionItem(sortAction, getString(R.string.sort_by_name),  R.drawable.ic_sort_name_default, new View.OnClickListener() {
						
						public void onClick(View v) {
							// Sort requests only rebuild the list in onPostExecute, with the new
							// sort type.
							new ManagePointsTask().execute(SORT_TYPE_BY_NAME);							
						}
					});
					Utils.addActionItem(sortAction, getString(R.string.sort_by_distance),  R.drawable.ic_sort_dist_default, new View.OnClickListener() {
						
						public void onClick(View v) {
							new ManagePointsTask().execute(SORT_TYPE_BY_DISTANCE);
						}
					});
					sortAction.show();
					break;
				case R.id.btn_points:
					// mLastDbId marks the current category; a different choice resets the filter
					// and scroll in setDatabase before the list is rebuilt.
					DbGeoData.showDialogChooseCategoryExtended(PointsManager.this,
							new DbGeoData.CategorySelected() {
								
								public void onCategorySelected(int dbId) {
									setDatabase(dbId);
									((TextView) findViewById(R.id.title_text)).setText(getString(R.string.points) + " - " + db.getName());
									fillList(mSortType);
								}
							}, mLastDbId);
					break;
				case R.id.btn_home:
					Utils.callHome(PointsManager.this);
					break;
				}				
			}
		};
		
		mOnLongClickListener = new View.OnLongClickListener() {
			
			// Long presses show only a hint for the button and never run its action.
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.btn_add:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_add);
					break;
				case R.id.btn_delete:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_delete);
					break;
				case R.id.btn_filter:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_filter);
					break;
				case R.id.btn_invert:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_invert);
					break;
				case R.id.btn_select_all:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_select_all);
					break;
				case R.id.btn_sort:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_sort);
					break;
				case R.id.btn_points:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_points);
					break;
				case R.id.btn_home:
					Utils.showButtonHint(PointsManager.this, v, R.string.hint_btn_home);
					break;
				}
				// Returning true consumes the long press.
				return true;
			}
		};
		
		// Registers both listeners on all eight toolbar buttons.
		UtilsGUI.setButtons(this, new int[] { R.id.btn_add, R.id.btn_delete, R.id.btn_filter, 
				R.id.btn_invert, R.id.btn_select_all, R.id.btn_sort, R.id.btn_points, 
				R.id.btn_home  }, mOnClickListener, mOnLongClickListener);
	}
	
	// ============================================================
	// SELECT ALL METHODS
	// ============================================================
	
	private void selectItems(int what) {
		final ListView lv = (ListView) findViewById(R.id.listViewData);
		int count = lv.getAdapter().getCount();
		// Rows below the limit are checked and the rest unchecked: 50 checks rows 0–49,
		// SELECT_NONE checks none, SELECT_ALL checks all; the task then syncs the map with the new
		// checks.
		int limit = what == SELECT_ALL ? count : what;
		for (int i = 0; i < count; i++) {
			boolean select = i < limit;
			lv.setItemChecked(i, select);
		}
		new ManagePointsTask().execute(TASK_SHOW_HIDE_SELECTED);
	}
	
	private void addSelectPopupItem(PopupAction pa, final int cnt) {
		// The chosen count is captured by the listener and passed to selectItems as the limit.
		Utils.addActionItem(pa, getString(R.string.select_first_X_points, Integer.valueOf(cnt)), R.drawable.ic_select_limited_default, new View.OnClickListener() {
			
			public void onClick(View v) {
				selectItems(cnt);
			}
		});
	}
	
	/**
	 * Closes any previously opened database first, so only one DbWaypoint is held at a time.
	 */
	private void setDatabase(int dbId) {
		if (db != null) {
			db.closeDb();
			db = null;
		}
		// check if filter need to reset
		if (mLastDbId != dbId) {
			mFilterImg = null;
			mScroll = 0;
		}
		
		// set last ID for next call
		mLastDbId = dbId;
		db = A.getDbGeoData().getDbWaypoint(dbId);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		ListView lv = (ListView) findViewById(R.id.listViewData);
		// Saved here and restored in onResume after the list is rebuilt.
		mScroll = lv.getFirstVisiblePosition();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads on every resume, so the list reflects changes made in other screens.
		fillList(mSortType);
		ListView lv = (ListView) findViewById(R.id.listViewData);
		lv.setSelectionFromTop(mScroll, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (db != null) {
			db.closeDb();
			db = null;
		}
		// Persists the sort choice for the next instance.
		Settings.setPrefInt("KEY_I_POINTS_MANAGER_SORT_TYPE", mSortType);
	}
	
	/**
	 * Holds the picked location between the two activity results of the add flow.
	 */
	private Waypoint addingWaypoint;
	/**
	 * Set by the touch listener on ACTION_UP, which arrives before the item click that reads it.
	 */
	private boolean clickedLeft;
	
	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
	
	/**
	 * A new sort order starts at the top; otherwise the current scroll position is kept.
	 */
	private void fillList(int sortId) {
		// if sortId change reset scrolling
		if (mSortType != sortId)
			mScroll = 0;
		else
			mScroll = ((ListView) findViewById(R.id.listViewData)).getFirstVisiblePosition();
		
		mSortType = sortId;
		final ListView lv = (ListView) findViewById(R.id.listViewData);
		
		// Always reloads every row from the database; filtering and sorting are then redone from
		// scratch.
		mAllData = db.getDbDataInfo();
		mFilteredData.clear();
		// filter list by image
		for (int i = 0, size = mAllData.size(); i < size; i++) {
			DataInfo di = mAllData.get(i);
			// Reference comparison, so only rows whose image is the same bitmap object as the
			// filter pass.
			if (mFilterImg == null || di.getImageB() == mFilterImg)
				mFilteredData.add(di);
		}
		// select sorting method
		if (mSortType == SORT_TYPE_BY_NAME)
			Waypoint.sortWaypoints(mFilteredData, 0);
		// Mode 0 sorts by name and 1 by distance; any other sort value leaves the database order.
		if (mSortType == SORT_TYPE_BY_DISTANCE)
			Waypoint.sortWaypoints(mFilteredData, 1);
		
		IconedListAdapter adapter = new IconedListAdapter(this, mFilteredData, lv);
		adapter.setTextView02Visible(0, true);

		lv.setAdapter(adapter);
		// Multiple choice lets each row's check stand for whether that point is shown on the map.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setFastScrollEnabled(true);
		
		for (int i = 0; i < mFilteredData.size(); i++)
			lv.setItemChecked(i, DbWaypoint.isWaypointVisible(mFilteredData.get(i).getId()));
	
		// Returns false so the list still handles the touch and fires the item click.
		lv.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					clickedLeft = Utils.isClickedLeft(event);
				return false;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A left-side tap opens the info dialog and must not change visibility.
				if (clickedLeft) {
					final DataInfo di = mFilteredData.get(position);
					Waypoint wpt = db.getWaypointFull(di.getId());
					// Undoes the check toggle that the list itself applied on this tap.
					lv.setItemChecked(position, !lv.isItemChecked(position));
		    		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		    		UtilsWaypoints.addDataInfoGeocaching(PointsManager.this, data, wpt);
		    		UtilsWaypoints.addDataInfoMap(PointsManager.this, data, wpt, new View.OnClickListener() {
						
						public void onClick(View v) {
							// Checks the row, loads the point onto the map, then presses home to
							// leave this screen.
							lv.setItemChecked(position, true);
							manageMapItem(di, position, TASK_SHOW_HIDE_SELECTED);
			    			((ImageButton) findViewById(R.id.btn_home)).performClick();
						}
					});
		    		UtilsWaypoints.addDataInfoCompassGuide(PointsManager.this, data, wpt, new View.OnClickListener() {
						
						public void onClick(View v) {
							lv.setItemChecked(position, true);
							manageMapItem(di, position, TASK_SHOW_HIDE_SELECTED);
			    			((ImageButton) findViewById(R.id.btn_home)).performClick();
						}
					});
		    		UtilsWaypoints.addDataInfoTools(PointsManager.this, data, wpt, true, true,
		    				true, null, false, true, new View.OnClickListener() {
						
						public void onClick(View v) {
							// After a tool action, the list is rebuilt and its scroll position
							// restored.
							int scroll = lv.getFirstVisiblePosition();
							fillList(mSortType);
							lv.setSelectionFromTop(scroll, 0);
						}
					});
		    		UtilsWaypoints.addDataInfoExternal(PointsManager.this, data, wpt);
		    		wpt.showInfoDialog(PointsManager.this, UtilsGeoData.getWaypointIcon(wpt), data);
				} else {
					// On the right side the list's own toggle stands, and this single row is
					// synced at once on the UI thread instead of through the task.
					manageMapItem(mFilteredData.get(position), position, TASK_SHOW_HIDE_SELECTED);
					manageButtons(false);
				}
			}
		});
		
		// Re-enables the buttons, including after ManagePointsTask disabled them, and updates
		// whether delete is allowed.
		manageButtons(false);
		((ListView) findViewById(R.id.listViewData)).setSelectionFromTop(mScroll, 0);
	}
	
	/**
	 * Finds or creates the map item named after the database, then acts only on a mismatch between
	 * the row's check and the point's map state.
	 */
	private void manageMapItem(DataInfo di, int position, int task) {
		final ListView lv = (ListView) findViewById(R.id.listViewData);
			
		PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
    	
		if (pmi == null) {
			pmi = new PointMapItem(db.getIcon());
			A.getMapItemManager().addItem(db.getName(), pmi, 2);
		}
		
		boolean selected = lv.isItemChecked(position);
		boolean active = pmi.isWaypointVisible(di.getId());
		
		// In delete mode only checked rows are removed: from the map item, from the database, and
		// from any active guide.
		if (task == TASK_DELETE_SELECTED) {
			if (selected) {
				pmi.removeWaypoint(di.getId());
				db.deleteWaypoint(di.getId());
				UtilsGeoData.disableGuide(di.getId());
			}
		} else if (task == TASK_SHOW_HIDE_SELECTED) {
			if (selected && !active)
				DbWaypoint.loadPoint(db, di.getId(), pmi);
			else if (!selected && active)
				DbWaypoint.unloadPoint(db, di.getId(), pmi);
		}
	}
	
	/**
	 * Parameter is either a sort type, which does no background work, or a TASK_ code applied to
	 * every shown row.
	 */
	private class ManagePointsTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Buttons stay disabled until fillList, called from onPostExecute, calls
			// manageButtons(false).
			manageButtons(true);
			findViewById(R.id.title_refresh_progress).setVisibility(View.VISIBLE);			
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int action = params[0];
			
			// this is only sort request
			if (action == SORT_TYPE_BY_NAME || action == SORT_TYPE_BY_DISTANCE) {
				// Sort requests return at once; onPostExecute does the rebuild.
				return action;
			}
			
			// Uses the adapter size, which equals mFilteredData's size, so only the filtered rows
			// are processed.
			int count = ((ListView) findViewById(R.id.listViewData)).getAdapter().getCount();
			try {
				// The inner finally always ends the batch, even when a row fails; the outer catch
				// then logs and shows a toast, and the action is still returned.
				db.beginBatchTransaction();
				try {
					for (int i = 0; i < count; i++) {
						manageMapItem(mFilteredData.get(i), i, action);
					}
				} finally {
					db.endBatchTransaction();
				}
			} catch (Exception e) {
				Logger.w(TAG, "doInBackground(), e:" + e.toString());
				ManagerNotify.toastLongMessage(getString(R.string.problem_with_loading_database_points) + 
						"\n" + getString(R.string.exception_X, e.toString()));
			}
			
			return action;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(null);
			try {
				// this action is only for sorting
				if (result == SORT_TYPE_BY_NAME || result == SORT_TYPE_BY_DISTANCE)
					fillList(result);
				else
					fillList(mSortType);
				// The progress indicator is hidden only if fillList completed without throwing.
				findViewById(R.id.title_refresh_progress).setVisibility(View.GONE);
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e);
			}
		}		
	}
	
	private void manageButtons(boolean disable) {
		((ImageButton)findViewById(R.id.btn_add)).setEnabled(!disable);
		
		ImageButton btnDelete = (ImageButton)findViewById(R.id.btn_delete);
		PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
		// Parsed as (!disable && pmi != null) ? ... : false, so delete is enabled only when not
		// disabled and the map item holds at least one waypoint.
		boolean enabled = !disable && pmi != null ? pmi.getWaypointsSize() > 0 : false;
		btnDelete.setEnabled(enabled);
		
		((ImageButton)findViewById(R.id.btn_filter)).setEnabled(!disable);
		((ImageButton)findViewById(R.id.btn_invert)).setEnabled(!disable);
		((ImageButton)findViewById(R.id.btn_select_all)).setEnabled(!disable);
		((ImageButton)findViewById(R.id.btn_sort)).setEnabled(!disable);
		((ImageButton)findViewById(R.id.btn_points)).setEnabled(!disable);
		((ImageButton)findViewById(R.id.btn_home)).setEnabled(!disable);
		((ListView)findViewById(R.id.listViewData)).setEnabled(!disable);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// The picked point is read from GetLocation.returnedWaypoint; the result intent only has
		// to be non-null.
		if (requestCode == 10100) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Waypoint temp = GetLocation.returnedWaypoint;
				if (temp != null) {
					addingWaypoint = temp;
					Intent textDialog = new Intent(this, GetStringDialog.class);
					textDialog.putExtra("EXTRA_TITLE", getString(R.string.name));
					textDialog.putExtra("EXTRA_PRE_VALUE", temp.getName());
					// Request 10012 asks for a name, prefilled with the picked point's name.
					PointsManager.this.startActivityForResult(textDialog, 10012);
				}
			}
		} else if (requestCode == 10012) {
			if (resultCode == Activity.RESULT_OK && data != null) {						
				// Saves the point under the entered name, clears the pending point and refreshes
				// the list.
				String newName = data.getStringExtra("text");
				addingWaypoint.setName(newName);
				db.addWaypoint(addingWaypoint, null);
				addingWaypoint = null;
				fillList(mSortType);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				((ImageButton) findViewById(R.id.btn_add)).performClick();			 	
			}
		}
	}
}
