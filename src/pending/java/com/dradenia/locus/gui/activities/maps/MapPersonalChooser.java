/*
 * Lists the user's file-based maps in the left pane of a dual-screen chooser and acts on the one
 * picked. getItems builds the list in one of two modes: mode 2001 groups every personal map by
 * folder and merges duplicate entries for the same file, and mode 2005 shows recently used and
 * nearest maps. Each sub-item carries its FileMapInfo in tag, which onSubItemSelected,
 * showItemMenu and the detail fragment read back. Setting a map center is a two-step flow:
 * selectMapCenter stores the opened map in selectedMap and starts GetLocation with request code
 * 10100, and onActivityResult later checks the returned point against that map's bounds.
 */
package com.dradenia.locus.gui.activities.maps;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dradenia.locus.gui.activities.GetLocation;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItem;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenAdapter;
import com.dradenia.locus.utils.DefaultBitmapProvider;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import locus.api.objects.extra.o;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.maps.RecentMaps;
import weltatra.android.locus.core.maps.filemaps.FileMapInfo;
import weltatra.android.locus.core.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.locus.core.maps.filemaps.FileMaps;
import weltatra.android.locus.core.maps.loader.MapLoader;
import weltatra.android.locus.core.maps.sources.MapSource;
import weltatra.android.locus.core.maps.sources.MapSources;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * Left-hand list for personal maps; the adapter it creates and the static helpers below all work
 * on sub-items whose tag is a FileMapInfo.
 */
public class MapPersonalChooser extends CustomDualActivity {
	
	// map whose center is being set
	FileMapTypeAbstract selectedMap;
	
	@Override
	protected final ArrayList<DualAdapterItem> getItems() {
		// Stays empty for any mode other than 2001 or 2005, so the list then shows nothing.
		ArrayList<DualAdapterItem> roots = new ArrayList<DualAdapterItem>();
		
		int mode = getMode();
		if (mode == 2001) {
			addFileMaps(roots);
		} else if (mode == 2005) {
			addRecentAndNearbyMaps(roots);
		}
		
		return roots;
	}
	
	/**
	 * Works in two passes over the personal maps. The first pass puts a placeholder sub-item for
	 * each FileMapInfo into a root keyed by its folder path. The second pass merges the
	 * placeholders that share a file path into one real item, whose data holds the joined zoom
	 * ranges. For example, two entries for the same file with zooms "0-10" and "11-15" become one
	 * item with data "0-10, 11-15".
	 */
	private static void addFileMaps(ArrayList<DualAdapterItem> roots) {
		// check for personal maps
		ArrayList<FileMapInfo> maps = FileMaps.getPersonalMaps();
		// A null or empty list leaves roots unchanged.
		if (maps == null || maps.size() == 0) {
			return;
		}
		
		// get currently active map file
		String actFile = null;
		// The active file is only read when location is on and the app is not offline; otherwise
		// no item is marked active.
		if (AppContext.getSettings().isLocationOn() && 
				!AppContext.getSettings().isOffline()) {
			actFile = AppContext.getSettings().getLocation().
					getPosition().path;
		}
		
		// parse all items
		int mapSize = maps.size();
		for (int i = 0; i < mapSize; i++) {
			FileMapInfo map = maps.get(i);
			File parentFile = new File(map.getFilePath()).getParentFile();
			// Maps of type 100900 are grouped one folder higher, so files in sibling subfolders
			// share one root. A folder with no parent keeps its own parent as the group.
			if (map.mapType == 100900) {
				// get parent file and try it
				if (parentFile.getParentFile() != null) {
					parentFile = parentFile.getParentFile();
				}
			}
			// The absolute folder path is both the lookup key for an existing root and the root's
			// tag.
			String groupTag = parentFile.getAbsolutePath(); 

			// check - if there is not prepared folder group for content,
			// create new + set title and name
			DualAdapterItemRoot mapRoot = null;
			// Linear search; the cast holds because only DualAdapterItemRoot objects are added to
			// roots here.
			for (DualAdapterItem item : roots) {
				if (((DualAdapterItemRoot) item).getTag().equals(groupTag)) {
					mapRoot = (DualAdapterItemRoot) item;
					break;
				}
			}
			if (mapRoot == null) {
				String groupTitle = parentFile.getName().toUpperCase();
				
				// try to make prettier folder names for known applications
				if (parentFile.getAbsolutePath().toLowerCase().contains(
						"/bcnav/tiles")) {
					groupTitle = "BackCountry Navigator".toUpperCase();
				} else if (parentFile.getAbsolutePath().toLowerCase().contains(
						"/gaiagps/")) {
					groupTitle = "Gaia GPS".toUpperCase();
				} else if (parentFile.getAbsolutePath().toLowerCase().contains(
						"/maverick/")) {
					groupTitle = "Maverick".toUpperCase();
				} else if (parentFile.getAbsolutePath().toLowerCase().contains(
						"/osmand/")) {
					groupTitle = "OsmAnd".toUpperCase();
				}
				
				// The root's index is the index of the first map that created the group.
				mapRoot = new DualAdapterItemRoot(groupTag, i, groupTitle,
						DefaultBitmapProvider.getDefaultBitmap());
				// The right text shows the full folder path in blue, as HTML.
				String groupDesc = "<font color=\"#0099cc\">" +
						parentFile.getAbsolutePath() + "</font>";
				mapRoot.setRightText(groupDesc);
				roots.add(mapRoot);
			}
			
			// parse content of directory
			DualAdapterItemSub item = new DualAdapterItemSub("", i, "", null);
			item.tag = map;
			mapRoot.getChildren().add(item);
		}
		
		// parse all content and merge zooms for same map
		// parse all roots
		mapSize = roots.size();
		// Second pass: each root's children are rebuilt with one item per distinct file path.
		for (int i = 0; i < mapSize; i++) {
			ArrayList<DualAdapterItem> items = ((DualAdapterItemRoot) roots.get(i)).getChildren();
			ArrayList<DualAdapterItem> itemsNew = new ArrayList<DualAdapterItem>();
			
			// parse all sub-items
			for (int j = 0; j < items.size(); j++) {
				// get data for comparing
				FileMapInfo map = (FileMapInfo) ((DualAdapterItemSub) items.get(j)).tag;
				
				// check if parsed map is already in array
				DualAdapterItemSub mapSub = null;
				// Finds an item for the same file path already built in this root, so duplicates
				// join it.
				for (DualAdapterItem item : itemsNew) {
					if (((FileMapInfo) ((DualAdapterItemSub) item).tag).getFilePath().equals(
							map.getFilePath())) {
						mapSub = (DualAdapterItemSub) item;
						break;
					}
				}
				
				// if there was no such found
				if (mapSub == null) {
					// The first occurrence of a path creates the full item, including its active
					// state.
					mapSub = createMapItem(map, actFile);
					itemsNew.add(mapSub);
				}

				// share map zooms
				String mapZooms = (String) mapSub.data;
				// The first zoom range is used as is; later ones are appended after a comma.
				if (mapZooms == null || mapZooms.length() == 0) {
					mapZooms = map.getZoomRange();
				} else {
					mapZooms = mapZooms + ", " + map.getZoomRange();
				}
				mapSub.data = mapZooms;
			}
			
			// clear items and add new
			((DualAdapterItemRoot) roots.get(i)).setChildren(itemsNew);

			// sort items
			Collections.sort(itemsNew);
			
			int newSize = itemsNew.size();
			for (int j = 0; j < newSize; j++) {
				// get item and map
				DualAdapterItemSub item = (DualAdapterItemSub) itemsNew.get(j);
				FileMapInfo map = (FileMapInfo) item.tag;
				
				// set map icon
				item.setIcon(FileMaps.getMapIcon(map.mapType, 
						new File(map.getFilePath())));
			}
		}
		
		// sort roots
		Collections.sort(roots);
	}
	
	/**
	 * Builds two header roots, tagged "0" and "1", and adds each only if it got children. Recent
	 * paths that FileMaps.findByPath cannot resolve are skipped. Gathering stops once more than 5
	 * maps are collected, so up to 6 are gathered, and addLimitedMaps shows at most 5 of them.
	 */
	private void addRecentAndNearbyMaps(ArrayList<DualAdapterItem> roots) {
		// add last used maps
		ArrayList<FileMapInfo> recentMaps = new ArrayList<FileMapInfo>();
		{
			ArrayList<RecentMaps.RecentItem> tmpRecents = RecentMaps.getInstance().getRecent();
			for (int i = 0; i < tmpRecents.size(); i++) {
				if (recentMaps.size() > 5) {
					break;
				}
				FileMapInfo map = FileMaps.findByPath(tmpRecents.get(i).path);
				if (map != null) {
					recentMaps.add(map);
				}
			}
		}
		DualAdapterItemRoot rootRecent = new DualAdapterItemRoot("0", 0,
				getString(R.string.last_used), null);
		rootRecent.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
		rootRecent.hide();
		addLimitedMaps(rootRecent, 5, recentMaps);
		if (rootRecent.getChildren().size() > 0) {
			roots.add(rootRecent);
		}
		
		// add nearest maps
		DualAdapterItemRoot rootNearest = new DualAdapterItemRoot("1", 1,
				getString(R.string.nearest_maps), null);
		rootNearest.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
		rootNearest.hide();
		addLimitedMaps(rootNearest, 10, FileMaps.getNearestMaps());
		if (rootNearest.getChildren().size() > 0) {
			roots.add(rootNearest);
		}
	}
	
	/**
	 * Adds the first maxCount maps in list order. Unlike addFileMaps, the active file here depends
	 * only on location being on, not on offline mode.
	 */
	private static void addLimitedMaps(DualAdapterItemRoot root, 
			int maxCount, ArrayList<FileMapInfo> maps) {
		// check if is any map in list
		if (maps.size() == 0) {
			return;
		}
		
		// get currently active map file
		String actFile = null;
		if (AppContext.getSettings().isLocationOn()) {
			actFile = AppContext.getSettings().getLocation().
					getPosition().path;
		}
		
		// parse all items
		for (int i = 0; i < maps.size() && i < maxCount; i++) {
			// get item and map
			DualAdapterItemSub item = createMapItem(maps.get(i), actFile);
			root.getChildren().add(item);
		}
	}
	
	/**
	 * The item id is the file path and the title comes from getMapDisplayName. The right text is
	 * the bold "name - description" of the map source, but only when the source id is
	 * non-negative, the source exists and it is not named "Blank"; otherwise it is empty. The item
	 * is marked active only when activeFile is non-null and equals the map's path.
	 */
	public static DualAdapterItemSub createMapItem(FileMapInfo map, String activeFile) {
		// create item with zoom levels
		DualAdapterItemSub item = new DualAdapterItemSub(map.
				getFilePath(), 0, getMapDisplayName(map), null);
		
		// change sub-title -> if is /osmand map, then get map source data
		String mapDesc = "";
		if (map.getMapSourceId() >= 0) {
			// get source
			MapSource source = MapSources.getInstance().getSource(map.
					getMapSourceId());
			if (source != null && !source.getName().equals(
					"Blank")) {
				mapDesc = source.getName() + " - " +
						source.getDescription();
				mapDesc = DialogUtils.formatBold(mapDesc, true);
			}
		}
		item.setRightText(mapDesc);

		// show menu on the right side
		item.setRightItem(DualAdapterItemSub.RightItem.MENU);

		// set tag
		item.tag = map;

		// set map icon
		item.setIcon(FileMaps.getMapIcon(map.mapType, 
				new File(map.getFilePath())));
		
		// set active state
		item.setActive(activeFile != null && 
				activeFile.equals(map.getFilePath()));
		
		return item;
	}
	
	protected static String getMapDisplayName(FileMapInfo map) {
		return getFileDisplayName(map.getFileName());
	}
	
	/**
	 * Reduces a path to a readable title. For example, "/sdcard/maps/my_map.otrk2.sqlitedb"
	 * becomes "my_map.otrk2.sqlitedb", then "my_map.otrk2" after the last extension is cut, then
	 * "my_map", and finally "my map". A null name gives "".
	 */
	public static String getFileDisplayName(String fileName) {
		if (fileName == null) {
			return "";
		}

		// strip path and extension
		if (fileName.contains("/") && 
				fileName.lastIndexOf("/") < fileName.length() + 1) {
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		}
		int index = fileName.lastIndexOf(".");
		// index > 0 keeps names that start with a dot, such as ".hidden", whole.
		if (index > 0) {
			fileName = fileName.substring(0, index);
		}

		// strip if it is LocusOffline map
		if (fileName.endsWith(".otrk2")) {
			// 6 is the length of ".otrk2".
			fileName = fileName.substring(0, fileName.length()-6);
		}

		// replace all _
		fileName = fileName.replaceAll("_", " ");

		// return final string
		return fileName;
	}
	
	@Override
	protected final void onSubItemInfo(DualAdapterItemSub item) {
		
	}

	@Override
	protected final boolean onSubItemSelected(DualAdapterItemSub item) {
		// Loads the map from the path stored in the item's FileMapInfo tag.
		MapLoader.loadMap(activity, 
				((FileMapInfo)item.tag).getFilePath(), 0, true);
		return true;
	}
	
	@Override
	protected final Spanned getDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append("&middot; ").append(getString(R.string.tab_personal_maps_desc1)).
				append("<br /><br />");
		sb.append("&middot; ").append(getString(R.string.tab_personal_maps_desc2)).
				append("<br /><br />");
		// The third bullet is formatted with the bold maps folder under FileUtils.rootDir.
		sb.append("&middot; ").append(getString(R.string.tab_personal_maps_desc3, 
				"<b>" + FileUtils.rootDir + "maps/</b>"));
		
		return Html.fromHtml(sb.toString());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Matches the request code started by selectMapCenter, which also set selectedMap.
		case 10100:
             if (resultCode == Activity.RESULT_OK && data != null) {
            	 o wpt = GetLocation.getReturnWaypoint(resultCode, data);
            	 if (wpt != null && selectedMap != null) {
            		 // The waypoint's l() value is tested against the map's bounds: inside gives a
            		 // success notice and a message, outside gives an error notice. A cancelled or
            		 // empty result does nothing.
            		 if (selectedMap.isInsideBounds(wpt.l())) {
            			 UtilsNotify.showSuccess();
            			 DialogUtils.showCenterSetMessage(activity);
            		 } else {
	 					 UtilsNotify.showUnexpectedError();
            		 }
            	 }
             }
             break;
		default:
			// Any other request code goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected final DualScreenAdapter createAdapter() {
		return new MapPersonalAdapter(this);
	}
	
	/**
	 * Returns without a menu if the map file cannot be opened. Entry ids run from 0 to 4: id 2 is
	 * added only when the map type can set a center, and id 3 only for maps of type 100201.
	 * MapPersonalMenuListener gets the item and its FileMapInfo.
	 */
	static void showItemMenu(MapPersonalChooser chooser, View view, DualAdapterItemSub item) {
		FileMapInfo map = (FileMapInfo) item.tag;
		FileMapTypeAbstract mapType = FileMaps.openMap(new File(map.getFilePath()));
		if (mapType == null) {
			return;
		}
		
		// prepare popup menu
		android.support.v7.internal.view.menu.t menu = 
				new android.support.v7.internal.view.menu.t(chooser.activity, view, true);
		menu.a(0, 0, chooser.getString(R.string.details), R.drawable.ic_info);
		menu.a(1, 0, chooser.getString(R.string.center_map), R.drawable.ic_centre);
		if (mapType.canSetCenter()) {
			menu.a(2, 0, chooser.getString(R.string.set_center), R.drawable.ic_set_center);
		}
		if (map.mapType == 100201) {
			menu.a(3, 0, chooser.getString(R.string.reinitialize_map), R.drawable.ic_cancel);
		}
		menu.a(4, 0, chooser.getString(R.string.delete), R.drawable.ic_delete);
		menu.a(new MapPersonalMenuListener(chooser, item, map));
		menu.b();
	}
	
	/**
	 * Returns quietly if the file cannot be opened. selectedMap must be set before the activity
	 * starts, because onActivityResult reads it when request 10100 returns.
	 */
	static void selectMapCenter(MapPersonalChooser chooser, String filePath) {
		FileMapTypeAbstract mapType = FileMaps.openMap(new File(filePath));
		if (mapType == null) {
			return;
		}
		
		// pick new center, result is handled in onActivityResult
		chooser.selectedMap = mapType;
		Intent intent = new Intent(chooser.activity, GetLocation.class);
		intent.putExtra("EXTRA_TITLE", chooser.getString(R.string.set_center));
		intent.putExtra("10107", false);
		chooser.startActivityForResult(intent, 10100);
	}
	
	/**
	 * The same sources list is passed to both the dialog items and MapSourceSelectListener,
	 * together with the map's file path.
	 */
	static void selectMapSource(MapPersonalChooser chooser, String filePath) {
		ArrayList sources = MapSources.getAllSources();
		new CustomDialog.Builder(chooser.activity, true).setTitle(R.string.choose_source).hideButtons()
				.setItems(DialogUtils.createSourceItems(chooser.activity, false, sources),
						new MapSourceSelectListener(chooser, filePath, sources), true).show();
	}
}
