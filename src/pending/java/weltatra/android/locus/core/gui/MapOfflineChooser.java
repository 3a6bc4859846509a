/*
 * Lists the offline map files known to FileMapManager and lets the user open one, center on one,
 * delete one, or register an external map picked in a file browser. onCreate wires the add button
 * and calls fillList, which sets the area bounds from intent extras or the last map center, loads
 * the maps, and merges entries by file name through prepareMapList. A tap goes to showMap, which
 * parses the file, carries over the current zoom, hands the map to the shared map content from A
 * and closes the screen. A long tap opens a context menu. Deleting or adding a map resets the
 * online map to 0, finishes, and asks MainActivity to rebuild its offline maps.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.gui.FileBrowser;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.maps.FileMapLayer;
import weltatra.android.maps.filemaps.FileMapManager;
import weltatra.android.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.maps.filemaps.FileMapTypeSql;
import weltatra.android.maps.filemaps.StoreManagerMapInfo;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.geometry.Point2D;

public class MapOfflineChooser extends CustomActivity {
	
	private static final String TAG = "MapOfflineScreen";
	
	/**
	 * ACTION_CLASSIC asks the user first when the current center lies outside the chosen map's
	 * viewport; ACTION_SILENT_MOVE_ON switches without asking and then recenters the view onto the
	 * map.
	 */
	private static final int ACTION_CLASSIC = 0;
	private static final int ACTION_SILENT_MOVE_ON = 1;
	
	/** All maps data */
	private ArrayList<StoreManagerMapInfo> dataAll;
	
	/** last coordinates of area */
	public double lastLat1 = 0, lastLon1 = 0, lastLat2 = 0, lastLon2 = 0;
	
	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_map_offline_chooser);
    	
    	// prepare buttons listeners
		mOnClickListener = new View.OnClickListener() {        		
    		@Override
			public void onClick(View v) {    	              
				switch (v.getId()) {
					case R.id.btn_add: {
						Intent intent = new Intent(MapOfflineChooser.this, FileBrowser.class);
						intent.putExtra("filter", FileBrowser.FILE_MAP);
						// The request code 10013 must match the check in onActivityResult, or the
						// picked file is never registered.
						startActivityForResult(intent, 10013);
						break;
					}
				}
    		}
		};
		mOnLongClickListener = new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click, so the button does nothing on a long
				// press.
				return true;
			}
		};
		UtilsGUI.setButtons(this, new int[] { R.id.btn_add }, mOnClickListener, mOnLongClickListener);
    	    	
    	fillList();
    }
    
	private void fillList() {
		if (A.getMapContent() != null) {
			// With no extras the area is a small box around the last center, lat1 north and lat2
			// south: a center at 48.0, 17.0 gives latitudes 48.01 to 47.99 and longitudes 16.99 to
			// 17.01.
			Location cen = A.getMapContent().getLastCenterPoint();
			// get last area
			lastLat1 = getIntent().getDoubleExtra("lat1", cen.getLatitude() + 0.01);
			lastLon1 = getIntent().getDoubleExtra("lon1", cen.getLongitude() - 0.01);
			lastLat2 = getIntent().getDoubleExtra("lat2", cen.getLatitude() - 0.01);
			lastLon2 = getIntent().getDoubleExtra("lon2", cen.getLongitude() + 0.01);
		} else {
			// get last area
			lastLat1 = getIntent().getDoubleExtra("lat1", 80D);
			// Without map content the defaults span latitudes 80 to -80 and the full -180 to 180
			// longitude range.
			lastLon1 = getIntent().getDoubleExtra("lon1", -180D);
			lastLat2 = getIntent().getDoubleExtra("lat2", -80D);
			lastLon2 = getIntent().getDoubleExtra("lon2", 180D);
		}
		
		// Infinite bounds are passed here rather than the area computed above, with -1 as the last
		// argument. The returned list is trimmed in place by prepareMapList.
		dataAll = FileMapManager.getMapsAroundScreen(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, -1);
		
		if (dataAll.size() == 0) {
			((TextView) findViewById(R.id.text_view_no_maps)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.text_view_no_maps)).setVisibility(View.GONE);
			
			// mapData is final because both item listeners capture it, and a list position indexes
			// it directly.
			final ArrayList<DataInfo> mapData = new ArrayList<DataInfo>();
			
			final ListView lv = (ListView) findViewById(R.id.list_view_maps);
			prepareMapList(mapData, dataAll);
			final IconedListAdapter adapter = new IconedListAdapter(MapOfflineChooser.this, mapData, lv);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Logger.d(TAG, "clicked:" + mapData.get(arg2));
					
					// addData01 holds the file path of the entry kept for that name.
					showMap((String) mapData.get(arg2).addData01, ACTION_CLASSIC);
				}
			});
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					Logger.d(TAG, "clickedLong:" + mapData.get(position));
					
					showMapContextMenu(mapData.get(position));
					return true;
				}
			});
		}
	}
	
	/**
	 * Merges entries with the same file name into one row whose description collects their zoom
	 * values, and removes the duplicates from data in place. The loop runs from the end, so
	 * data.remove(i) never shifts an entry not yet visited. Example: "a/x.sqlitedb" at zoom 10
	 * then "b/x.sqlitedb" at zoom 12 are visited in reverse. The row keeps b's path and reads the
	 * zooms label followed by "12, 10". Its display name becomes "x".
	 */
	private void prepareMapList(ArrayList<DataInfo> allData, ArrayList<StoreManagerMapInfo> data) {
		ArrayList<DataInfo> maps = new ArrayList<DataInfo>();
		int i, j;
		
		// first loop - remove same maps
		for (i = data.size() - 1; i >= 0; i--) {
			StoreManagerMapInfo smmi = data.get(i);
			
			String mapName = smmi.mapName;
			// Keeps only the part after the last '/', so "maps/world.sqlitedb" becomes
			// "world.sqlitedb".
			if (mapName.contains("/"))
				if (mapName.lastIndexOf("/") < (mapName.length() + 1))
					mapName = mapName.substring(mapName.lastIndexOf("/") + 1);
			
			DataInfo actualDi = null;
			// Linear search over the rows built so far, matching on the full file name including
			// its extension.
			for (j = 0; j < maps.size(); j++) {
				if (maps.get(j).getName().equals(mapName)) {
					actualDi = maps.get(j);
					break;
				}
			}
			
			// The first entry seen for a name supplies the row's path; each later one is dropped
			// from data but still adds its zoom below.
			if (actualDi == null) {
				actualDi = new DataInfo(mapName);
				actualDi.addData01 = smmi.filePath;
				maps.add(actualDi);
			} 
			else
				data.remove(i);
				
			// An empty description means this is the first zoom recorded for the row, so the label
			// is written once.
			String desc = actualDi.getDescription();
			if (desc.length() == 0) 
				desc = getString(R.string.zooms) + ": " + smmi.zoomValue;
			else
				desc = desc + ", " + smmi.zoomValue;
			
			actualDi.setDescription(desc);			
		}
		
		// second - image set by proper image
		for (i = 0; i < maps.size(); i++) {
			DataInfo actualDi = maps.get(i);
			File file = new File((String) actualDi.addData01); 
			// The empty icon is set first so a path that no longer exists still gets an image.
			actualDi.setImage(R.drawable.img_empty_48);
			if (file.exists())
				actualDi.setImage(getImage(file));
		}
		
		// finaly move to real dataAll array of maps and return...
		for (DataInfo di : maps) {
			// Only the display name loses ".sqlitedb"; the merge above compared full names, and
			// addData01 keeps the full path.
			di.setName(di.getName().replace(".sqlitedb", ""));
			allData.add(di);
		}
	}
	
	/**
	 * Picks an icon by case-insensitive extension, so "World.SQLITEDB" gets the SQL icon. For a
	 * directory it checks the last map file FileMapManager finds there. An unmatched name falls
	 * through to the empty icon.
	 */
	public static int getImage(File file) {
		if (file.isFile()) {
			if (file.getName().toLowerCase().endsWith(".sqlitedb"))
				return R.drawable.ic_custom_map_sql;
			if (file.getName().toLowerCase().endsWith(".tar"))
				return R.drawable.ic_custom_map_tar;
			if (file.getName().toLowerCase().endsWith(".xml"))
				return R.drawable.ic_custom_map_online;
		} else {
			// in that case we must have some files in that directory; 
			File lastFile = FileMapManager.getLastMapFileInDirectory(file);
			if (lastFile.getName().toLowerCase().endsWith(".sqlitedb"))
				return R.drawable.ic_custom_map_sql;
			if (lastFile.getName().toLowerCase().endsWith(".tar"))
				return R.drawable.ic_custom_map_tar;
			if (lastFile.getName().toLowerCase().endsWith(".xml"))
				return R.drawable.ic_custom_map_online;
				
		}
		
		// default icon...
		return R.drawable.img_empty_48;
	}
	
	/**
	 * Builds a two-item menu and dispatches on the tapped item's localized label, so both
	 * comparisons must use the same string resources as the items.
	 */
	private void showMapContextMenu(final DataInfo map) {
		final ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		data.add(new DataInfo(getString(R.string.center_map), null, R.drawable.ic_centre_alt));
		data.add(new DataInfo(getString(R.string.delete), null, R.drawable.ic_delete_alt));
		
		new CustomDialog.Builder(this, true)
			.setTitle(map.getName())
			.setTitleExtraCancel()
			.setAdapter(data, new CustomDialog.OnItemClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
					String name = data.get(position).getName();
					if (name.equals(getString(R.string.delete))) {
						UtilsGUI.showDialogDeleteItem(MapOfflineChooser.this, map.getName(), 
								new CustomDialog.OnClickListener() {
							@Override
							public boolean onClick(CustomDialog dialog, View v, int which) {
								// External maps are only unregistered from FileMapManager; any
								// other path is passed to FileSystem.delete.
								if (FileMapManager.isExternalMap((String) map.addData01))
									FileMapManager.removeExternalMap((String) map.addData01);
								else
									FileSystem.delete((String) map.addData01);				
								
								// stop showing map if selected
								A.getMapContent().setOnlineMap(0);
								// The chooser closes before MainActivity rebuilds its offline map
								// list.
								finish();
								
								// refresh
								((MainActivity) A.getMain()).prepareOfflineMaps(true);
								return true;
							}
						});
					} else if (name.equals(getString(R.string.center_map))) {
						showMap((String) map.addData01, ACTION_SILENT_MOVE_ON);
					}
					return true;
				}
			}).show();
	}
	
	/**
	 * Function for showing map and centering on map
	 * @param mapPath path to map
	 */
	private void showMap(String mapPath, int action) {
		// parseMapFile returning null means the file could not be opened as a map; then nothing
		// changes and the screen stays open.
		final FileMapTypeAbstract fmm = FileMapManager.parseMapFile(new File(mapPath));
		if (fmm != null) {
			final FileMapTypeAbstract fmmA = A.getMapContent().getFileMapLayer().getFirstManager();
			// The new map starts at the zoom of the first manager of the current file map layer,
			// so switching maps keeps the zoom.
			if (fmmA != null)
				fmm.setZoom(fmmA.getActualZoomLevel());
			
			// get actual center of map in map coordinate system. 
			Point2D.Double actualCenter = FileMapLayer.convertGeoToMap(fmm.getMapConfig().getMapProjection(),
					A.getMapContent().getLastCenterPoint());
			
			// if map is out of centered area, then show dialog with question
			if (action == ACTION_CLASSIC 
					&& !fmm.getMapConfig().getMapViewPort().containPoint(actualCenter)) {
				// show dialog with information that this map is outside of current view
				UtilsGUI.showDialogQuestion(this, R.string.selected_map_out_of_current_view,
						new CustomDialog.OnClickListener () {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						// This listener switches maps and then recenters onto the new map; the
						// other one only switches and keeps the current center.
						A.getMapContent().setFileMap(fmm, A.getMapContent().getLastCenterPoint());
						finish();
						moveOnMap(fmm);
						return true;
					}
				}, new CustomDialog.OnClickListener () {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						A.getMapContent().setFileMap(fmm, A.getMapContent().getLastCenterPoint());
						finish();
						return true;
					}
				});
			} else {
				// else not show...
				A.getMapContent().setFileMap(fmm, A.getMapContent().getLastCenterPoint());
				finish();
			}
			
			// A silent move always takes the branch above that switches and finishes, so the
			// recenter runs after the activity has already been finished.
			if (action == ACTION_SILENT_MOVE_ON) {
				moveOnMap(fmm);
			}
		}
	}
	
	/**
	 * SQL maps supply their own center. For other maps the viewport center is converted from map
	 * projection to geographic coordinates. The current "centered to actual location" flag is
	 * passed through unchanged.
	 */
	private void moveOnMap(FileMapTypeAbstract fmm) {
		Location cen;
		if (fmm instanceof FileMapTypeSql)
			cen = ((FileMapTypeSql) fmm).getMapCenter();
		else
			cen = FileMapLayer.convertMapToGeo(fmm.getMapConfig().getMapProjection(),
					fmm.getMapConfig().getMapViewPort().getCenter().x,
					fmm.getMapConfig().getMapViewPort().getCenter().y);
		
		A.getMapContent().centerMap(cen, A.getMapContent().isMapCenteredToActualLocation());
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(TAG, "onActivityResult() requestCode: " + requestCode + 
    			", resultCode: " + resultCode + ", intent: " + data);
		if (requestCode == 10013) {
			if (resultCode == RESULT_OK && data != null) {
				// The screen closes only when addExternalMap reports success; on failure it stays
				// open and logs nothing.
				if (FileMapManager.addExternalMap(data.getDataString())) {
					// we must refresh list...
					A.getMapContent().setOnlineMap(0);
					finish();
					((MainActivity) A.getMain()).prepareOfflineMaps(true); 
				}
			} else {
				Logger.d(TAG, "adding canceled");
			}
		} 
	}
}
