/*
 * Screen that links to the category, point and track managers and runs waypoint import and export.
 * Import goes through these steps: callImportData picks a target database and a "flush first"
 * flag, FileBrowser returns a path under request 10003, and onActivityResult passes it to
 * importDataFromFile. A background thread then feeds the parsed data to a FileImportHandler. That
 * handler writes waypoints into the chosen waypoint database inside one batch transaction and
 * stores routes as tracks. When a waypoint name already exists in the database, it pauses the
 * worker thread to ask the user whether to overwrite it.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.geoData.DataImport;
import weltatra.android.geoData.FileImportHandler;
import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.geoData.geocaching.GeocachingWaypoint;
import weltatra.android.gui.FileBrowser;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.database.DbTracks;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.gui.extension.ExportHelper;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

/**
 * Both listeners are built in onCreate and shared by every button registered through
 * UtilsGUI.setButtons.
 */
public class DataManager extends CustomActivity  {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "DataManager";
	
	
	// ===========================================================
	// Fields
	// ===========================================================

	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
	
	/**
	 * Target database id and flush flag chosen in the import dialog, kept until the FileBrowser
	 * result arrives; onSaveInstanceState stores them so they survive if the activity is recreated
	 * while the browser is on top.
	 */
	private int dbToImport;
	private boolean deleteBeforeImport;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the import choices saved under the same keys used in onSaveInstanceState.
        if (savedInstanceState != null) {
        	dbToImport = savedInstanceState.getInt("dbToImport");
        	deleteBeforeImport = savedInstanceState.getBoolean("deleteBeforeImport");
        }
        setContentView(R.layout.layout_data_manager);
        
        UtilsGUI.insertAdvertisement(this);
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.layoutDataManagerLinearLayoutPanel);
		ll.setBackgroundColor(Color.WHITE);
        
        ((TextView) findViewById(R.id.title_text)).setText(R.string.data_manager);
		((ImageView) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.callHome(DataManager.this);
			}
		});
        
        mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_data_category:
					Intent intent = new Intent(DataManager.this, CategoryManager.class);
					startActivity(intent);
					break;

				case R.id.btn_data_points:
					Utils.callShowPointDatabase(DataManager.this, false);
					break;
					
				case R.id.btn_data_tracks:
					Intent intent02 = new Intent(DataManager.this, TracksScreen.class);
					startActivity(intent02);
					break;

				case R.id.btn_data_import:
					callImportData();
					break;
					
				case R.id.btn_data_export:
					// Export with exactly one database skips the chooser; with several the chosen
					// list position maps to a database id; with none only an info dialog appears.
					final ArrayList<DataInfo> dbListExport = A.getDbGeoData().getDbList(); 
					if (dbListExport.size() == 1) {
						ExportHelper.callExportWaypointDb(dbListExport.get(0).getId());
					} else if (dbListExport.size() > 1) {
						DbGeoData.showDialogChooseCategory(DataManager.this, dbListExport, new CustomDialog.OnItemClickListener() {
							public boolean onClick(CustomDialog customDialog, View view, int position, boolean longClick) {
								ExportHelper.callExportWaypointDb(dbListExport.get(position).getId());
								return true;
							}
						});
					} else {
						UtilsGUI.showDialogInfo(DataManager.this, R.string.create_database_first);
					}
					break;
					
				case R.id.btn_home:
					Utils.callHome(DataManager.this);
					break;
					
				default:
					break;
				}
			}
		};
		// Returns true for every registered button so the long press is always consumed, but only
		// the home button shows a hint.
		mOnLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.showButtonHint(DataManager.this, v, R.string.hint_btn_home);
					break;

				default:
					break;
				}
				return true;
			}
		};
		
		UtilsGUI.setButtons(this, new int[]{R.id.btn_data_category, R.id.btn_data_points, 
				R.id.btn_data_import, R.id.btn_data_export, R.id.btn_data_tracks, R.id.btn_home},  
				mOnClickListener, mOnLongClickListener);
    }

    private void callImportData() {
    	final ArrayList<DataInfo> dbListImport = A.getDbGeoData().getDbList();

		// An empty database list means there is no import target, so the user is told to create
		// one first.
		if (dbListImport.size() == 0) {
			UtilsGUI.showDialogInfo(DataManager.this, R.string.create_database_first);
		} else {
			
			// The checkbox sits in the dialog's quick panel and is read only when a database is
			// picked, so its state at that moment becomes deleteBeforeImport.
			final CheckBox chb = new CheckBox(DataManager.this);
			chb.setText(R.string.empty_selected_category);
	    	chb.setTextColor(Color.WHITE);
	    	
			new CustomDialog.Builder(this, true).
				setTitle(R.string.choose_category, R.drawable.ic_categories_alt).
				setTitleExtraCancel().
				setAdapter(dbListImport, new CustomDialog.OnItemClickListener() {
		    		public boolean onClick(CustomDialog customDialog, View v, int which, boolean isChecked) {
		    			// which is the position in dbListImport, turned into the database id that
		    			// the import result needs later.
		    			dbToImport = dbListImport.get(which).getId();
		    			deleteBeforeImport = chb.isChecked();
		    			
						Intent intent = new Intent(DataManager.this, FileBrowser.class);
						intent.putExtra("filter", FileBrowser.FILE_IMPORT);
						// The request code 10003 must match the check in onActivityResult, or the
						// chosen file is ignored.
						startActivityForResult(intent, 10003);
						return true;
		    		}
				}).
				setQuickPanel(chb).
				show();
		}
	}
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dbToImport", dbToImport);
		outState.putBoolean("deleteBeforeImport", deleteBeforeImport);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a cancelled browser or a null intent all leave the import undone
		// without any message.
		if (requestCode == 10003) {
			if (resultCode == RESULT_OK && data != null) {
				// The returned data string is used directly as the file path.
				importDataFromFile(this, data.getDataString(), dbToImport, deleteBeforeImport);
			} 
		}
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================
    
    public static void importDataFromFile(Activity activity, String filePath, int dbToImport, boolean flushDb) {
    	// A path that does not exist is dropped silently; no thread or dialog is started.
    	final File file = new File(filePath);
		if (file.exists()) {
			importData(activity, filePath, true, dbToImport, flushDb);
		}
    }
    
    /**
     * Public entry for data already held as a string; it is parsed as content rather than opened
     * as a file.
     */
    public static void importData(Activity activity, String data, int dbToImport, boolean flushDb) {
    	importData(activity, data, false, dbToImport, flushDb);
    }
    
    private static void importData(final Activity activity, final String data, final boolean file, final int dbToImport, final boolean flushDb) {
    	// The worker thread owns the progress dialog, the open database and the counters as fields
    	// of this Runnable, so the handler and every UI runnable below share them.
    	new Thread(new Runnable() {
			ProgressDialog progressDialog;
			DbWaypoint db;
			int countWpt;
			int countTrack; 
			public void run() {
				// runOnUiThread posts in order, so the dialog is created before any later message
				// update posted from this thread runs.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog = ProgressDialog.show(activity, activity.getString(R.string.working), 
								activity.getString(R.string.imported_x_points, countWpt));
						progressDialog.setCancelable(false);
						progressDialog.setOwnerActivity(activity);
					}
				});
				
				FileImportHandler handler = new FileImportHandler() {
					private ArrayList<DataInfo> actualWaypoints;
					private DataInfo existingWpt;
					
					Waypoint wptToOverwrite;
					ArrayList<GeocachingWaypoint> gcWaypoints = null;
					boolean dontAsk = false;
					boolean overwrite = false;
					Object lock = new Object();
					
					@Override
					public void onStart(String filePath) {
						// onStart must run before any waypoint arrives, since it opens db and
						// begins the batch that onStop ends.
						db = A.getDbGeoData().getDbWaypoint(dbToImport);
						db.beginBatchTransaction();
						if (flushDb) {
							// With flushDb the database's map layer is removed and all its rows
							// deleted before anything is added.
							A.getMapItemManager().removeItem(db.getName());
							
							activity.runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.setMessage(activity.getString(R.string.deleting_data));
								}
							});
							db.emptyDatabase();
						}
						countWpt = 0;
						countTrack = 0;
						
						// search for companion file with geocaching waypoints =================
						if (file && filePath != null) {
							int dotIndex = filePath.lastIndexOf(".");
							// The companion name swaps the last extension, so "caches.gpx" becomes
							// "caches-wpts.gpx"; a path with no dot just gets "-wpts.gpx"
							// appended.
							final String gcWptFile = (dotIndex >= 0 ? filePath.substring(0, dotIndex) : filePath) + "-wpts.gpx";
							File fileWpt = new File(gcWptFile);
							if (fileWpt.exists()) {
								gcWaypoints = new ArrayList<GeocachingWaypoint>();
								activity.runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.setMessage(activity.getString(R.string.importing, countWpt));
									}
								});
								// The companion file is parsed completely here, before the main
								// file, so gcWaypoints is full by the time cache waypoints arrive.
								DataImport.parseGeoData(fileWpt, new FileImportHandler() {
									public void onStart(String filePath) {}
									public void onStop(String msg) {}
									
									public void addWaypoint(Waypoint wpt) {
										GeocachingWaypoint gcWpt = new GeocachingWaypoint();
										gcWpt.name = wpt.getName();
										// Parameter 10 of the parsed waypoint is copied as the
										// geocaching waypoint's description.
										gcWpt.addDescription(wpt.getParameter(10));
										gcWpt.lat = wpt.getLocation().getLatitude();
										gcWpt.lon = wpt.getLocation().getLongitude();
										gcWpt.type = wpt.styleName;
										gcWaypoints.add(gcWpt);
									}
									
									public void addRoute(Route route) {}
								});
								
							}
						}
					}
					
					@Override
					public void addWaypoint(final Waypoint wpt) {
						 // The lock guards the duplicate bookkeeping and gives wait/notify the
						 // monitor they require.
						 synchronized (lock) {
							// Without an open database the waypoint is only logged and dropped.
							if (db == null) {
								Logger.w(TAG, "addWaypoint("+wpt.getName()+"), to non opened database");
								return;
							}
	
							// load the content of database once ==============
							if (actualWaypoints == null) {
								// The existing entries are read once per import, so waypoints
								// added during this run are not part of the name search.
								actualWaypoints = db.getDbDataInfo();
							}
							
							// Carries out the overwrite decided for the previous duplicate,
							// because that answer only arrives after the earlier call has already
							// returned.
							overwriteWaypointInDb();
							
							// attach geocaching waypoints if available ===========================
							if (gcWaypoints != null && wpt.hasGeocachingData()) {
								for (int i = 0, ii = gcWaypoints.size(); i < ii; i++) {
									GeocachingWaypoint gcWpt = gcWaypoints.get(i);
									// A companion name is matched by replacing its first two
									// characters with "gc" and comparing without case, so
									// "WP123AB" matches cache ID "GC123AB".
									if (("gc" + gcWpt.name.substring(2)).equalsIgnoreCase(wpt.geoCachingData.getCacheID()))
										wpt.geoCachingData.addWaypoint(gcWpt);
								}
							}
							
							// find out if this point is not already in db ===========
							for (int i = actualWaypoints.size() - 1; i >= 0; i--) {
								if (actualWaypoints.get(i).getName().equalsIgnoreCase(wpt.getName())) {
									existingWpt = actualWaypoints.get(i);
									break;
								}
							}
							
							// A duplicate is never inserted here; it is either queued in
							// wptToOverwrite or skipped.
							if (existingWpt != null) {
								if (dontAsk) {
									if (overwrite) {
										wptToOverwrite = wpt;
									}
								} else {
									// The question is shown on the UI thread while the worker
									// blocks in lock.wait, which releases the monitor so either
									// button can take it and call notify.
									activity.runOnUiThread(new Runnable() {
										public void run() {
											LinearLayout ll = new LinearLayout(activity);
											ll.setOrientation(LinearLayout.VERTICAL);					
											
											TextView tv = new TextView(activity);
											int padding = (int)Utils.getDpPixels(10);
											tv.setPadding(padding, padding, padding, padding);
											tv.setText(Html.fromHtml("<b>" + wpt.getName() + "</b><br /><br />" + 
													activity.getString(R.string.point_already_in_database_overwrite)));
											ll.addView(tv);
											
											final CheckBox chb = new CheckBox(activity);
											chb.setText(R.string.dont_ask);
											ll.addView(chb);
											
								    		new CustomDialog.Builder(activity, false).
								    			setTitle(R.string.question).
								    			setContentView(ll, false).
								    			setPositiveButton(R.string.yes, new CustomDialog.OnClickListener() {
										    		public boolean onClick(CustomDialog customDialog, View view, int which) {
										    			// Yes queues this waypoint for replacement; with
										    			// "don't ask" ticked, later duplicates are
										    			// overwritten without a dialog.
										    			wptToOverwrite = wpt;
										    			if (chb.isChecked()) {
											    			dontAsk = true;
											    			overwrite = true;
										    			}
										    			synchronized (lock) {
											    			lock.notify();
										    			}
										    			return true;
										    		}
										    	}).
										    	setNegativeButton(R.string.no, new CustomDialog.OnClickListener() {
										    		public boolean onClick(CustomDialog customDialog, View view, int which) {
										    			// No leaves wptToOverwrite null, so the existing
										    			// entry stays; with the box ticked, later duplicates
										    			// are skipped silently.
										    			if (chb.isChecked()) {
											    			dontAsk = true;
											    			overwrite = false;
										    			}
										    			synchronized (lock) {
											    			lock.notify();
										    			}
										    			return true;
										    		}
										    	}).
										    	show();
										}
									});
									
									try {
										lock.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// The queued decision is applied by overwriteWaypointInDb at the
								// next addWaypoint or at onStop.
								return;
							}
							
							// OK, we can add data into database =====================
							addWaypointToDb(wpt);
						}
					}
					
					// Replacement deletes the old row by id and inserts the new waypoint, so it
					// also counts toward countWpt.
					private void overwriteWaypointInDb() {
						if (existingWpt != null && wptToOverwrite != null) {
							db.deleteWaypoint(existingWpt.getId());
							addWaypointToDb(wptToOverwrite);
						}
						// Both fields are cleared even when nothing was replaced; a stale
						// existingWpt would make the next waypoint look like a duplicate.
						existingWpt = null;
						wptToOverwrite = null;
					}
					
					// Every insert passes through here, so countWpt counts both new and
					// overwritten waypoints.
					private void addWaypointToDb(Waypoint wpt) {
						db.addWaypoint(wpt, null);
						countWpt++;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.setMessage(activity.getString(R.string.imported_x_points, countWpt));
							}
						});
					}
	
					@Override
					public void onStop(String msg) {
						// The last queued overwrite must be applied before the batch ends, or the
						// final duplicate's answer would be lost.
						overwriteWaypointInDb();
						if (db != null) {
							db.endBatchTransaction();
							db.closeDb();
						}
						
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								
								String text;
								// Tracks are mentioned only when some were imported; for example,
								// 0 points and 3 tracks shows only the track line, and 0 and 0
								// shows "0 points".
								if (countWpt > 0 && countTrack > 0) {
									text = activity.getString(R.string.imported_x_points, countWpt) + "\n" + 
										activity.getString(R.string.imported_x_tracks, countTrack);
								} else if (countTrack > 0) {
									text = activity.getString(R.string.imported_x_tracks, countTrack); 
								} else {
									text = activity.getString(R.string.imported_x_points, countWpt); 
								}
								UtilsGUI.showDialogInfo(activity, text);
							}
						});
						// A non-empty message from the parser is shown as a long toast after the
						// summary dialog is posted.
						if (msg != null && msg.length() > 0) {
							ManagerNotify.toastLongMessage(msg);
						}
					}

					@Override
					public void addRoute(Route route) {
						// Tracks go to the track store, not to dbToImport, and each one opens and
						// closes its own DbTracks outside the waypoint batch.
						if (route != null) {
							Track track = new Track(route, 1);
							// A track parsed without a style gets the default track color and
							// width from SettingValues.
							if (track.styleNormal == null) {
								GeoFileStyle style = new GeoFileStyle("style");
								style.setLineStyle(SettingValues.TRACK_DEF_COLOR, SettingValues.TRACK_DEF_WIDTH);
								track.styleNormal = style;
							}
							DbTracks tracks = new DbTracks();
							tracks.insert(track);
							countTrack++;
							tracks.closeDb();
						}
					}
				};
				
				// The file flag set by the caller decides whether data is opened as a path or
				// parsed as raw content.
				if (file) {
					DataImport.parseGeoData(new File(data), handler);
				} else {
					DataImport.parseGeoData(data, handler);
				}
			}
		}).start();
    }
}
