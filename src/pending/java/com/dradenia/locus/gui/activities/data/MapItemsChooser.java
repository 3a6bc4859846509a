/*
 * Builds the left pane that lists files under rootDir/mapItems/ and its direct subfolders, grouped
 * by folder, with each file shown as a checkable item. An item is checked when data for its file
 * is found already loaded in AppContext or GeoDataFormatter. Toggling an item either imports the
 * file or unloads it. The absolute paths of checked items are stored under
 * KEY_A_MAP_ITEM_CHOOSER_LOADED on detach or through reloadItems, and hasExistingItems and
 * importLoadedItems read that list back to restore the files.
 */
package com.dradenia.locus.gui.activities.data;

import android.graphics.Bitmap;
import android.support.v7.internal.view.menu.t;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dradenia.locus.data.impor.ImportFiles;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualListAdapter;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.DefaultBitmapProvider;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.maps.mapItems.MapItem;
import weltatra.android.locus.core.maps.mapItems.MapItemCollection;
import weltatra.android.locus.core.maps.mapItems.MapItemContainer;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StringUtils;

public class MapItemsChooser extends DualScreenLeft {

	/**
	 * A single static filter is used for every scan; a file is listed only if it is a regular file
	 * and this filter accepts it.
	 */
	private static FileFilter mapItemFilter = new DelayedScrollRunnable();

    @Override
    protected final ArrayList loadItems() {
        return buildItemList();
    }

	@Override
	protected final void onItemSelected(DualAdapterItemSub item) {
	}

	@Override
	protected final boolean onItemToggle(DualAdapterItemSub item) {
		// A checked item is unloaded, while an unchecked item is imported from the File held in
		// its tag; true is returned in both cases.
		if (item.isChecked()) {
			deleteMapItem(item);
		} else {
            File file = (File) item.tag;
            ImportFiles.importFile(activity, file.getAbsolutePath(), true, false, true, true, false);
        }
        return true;
	}
	
	@Override
	protected final DualListAdapter.DualScreenAdapter createAdapterListener() {
		return new ToolsClickListener(this);
	}

	@Override
	protected final Spanned getHelpText() {
		StringBuilder sb = new StringBuilder();
		sb.append("&middot; ").append(getString(R.string.tab_items_desc1)).append("<br /><br />");
		// The second help line puts the scanned folder path in bold.
		sb.append("&middot; ").append(getString(R.string.tab_items_desc2, "<b>" + FileUtils.rootDir + "mapItems/</b>"));
		return Html.fromHtml(sb.toString());
	}

    private static ArrayList buildItemList() {
        ArrayList<DualAdapterItemRoot> items = new ArrayList<>();
        // The mapItems folder itself gets root id 0.
        addDirectoryItems(items, 0, new File(FileUtils.rootDir + "mapItems/"), true);
        // After sorting, indexes are reassigned 0..n-1 so they follow the sorted order; ids keep
        // the values given during the scan.
        Collections.sort(items, new RootItemComparator());
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIndex(i);
        }
        return items;
    }
	
	/**
	 * Adds a root only for a folder with at least one accepted file; listFiles returns null for a
	 * missing or unreadable folder, and that case returns early just like an empty folder.
	 */
	private static void addDirectoryItems(ArrayList<DualAdapterItemRoot> roots, int rootId, File folder, boolean addSubFolders) {
		File[] files = folder.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		
		ArrayList<File> files_ = new ArrayList<>();
		for (File file : files) {
			if (file.isFile() && mapItemFilter.accept(file)) {
				files_.add(file);
			}
		}
		
		Bitmap defBitmap = DefaultBitmapProvider.getDefault();
		if (files_.size() > 0) {
			DualAdapterItemRoot item = new DualAdapterItemRoot(String.valueOf(rootId), rootId, folder.getName().toUpperCase(), defBitmap);
			item.setDescription("<font color=\"#0099cc\">" + folder.getAbsolutePath() + "</font>");
			roots.add(item);
			addFileItems(item, files_);
		}
		
		// Only one level of subfolders is scanned, because the recursive calls pass false. A
		// subfolder at position 3 of the listFiles array gets id 4, which keeps 0 free for the top
		// folder.
		if (addSubFolders) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					addDirectoryItems(roots, i + 1, files[i], false);
				}
			}
		}
	}
	
	private static void addFileItems(DualAdapterItemRoot root, ArrayList<File> files) {
		if (files == null || files.size() == 0) {
			return;
		}
		
		// Files are sorted before ids are assigned, so ids and indexes follow the sorted order;
		// for example, the third file under root "0" gets id "0_2".
		Collections.sort(files, new ItemLongClickListener());
		DualAdapterItemSub item = null;
		int index = 0;
		String id, title;
		File file = null;
		for (int i = 0; i < files.size(); i++) {
			file = files.get(i);
			if (file.isFile()) {
				id = root.getId()+"_"+i;
				// Underscores in the file name become spaces in the shown title.
				title = file.getName().replaceAll("_", " ");
				index = i;
				
				item = new DualAdapterItemSub(id, index, title, null);
				item.tag = file;
				// reuse items already loaded from this file
				if (item.data == null) {
					MapItemContainer container;
					if (file != null && file.exists()) {
						container = (MapItemContainer) AppContext.getInstance().getItem(
								"MAP_ITEM_AIRSPACES_OVERLAYS_" + StringUtils.getHash(file.getAbsolutePath()));
					} else {
						container = null;
					}
					// For an overlay container, the description shows its getItemCount directly.
					if (container != null) {
						item.data = container;
						item.setDescription(ResourceUtils.getString(R.string.items) + ": " + container.getItemCount());
					}
				}
				if (item.data == null) {
					MapItemContainer container;
					if (file != null && file.exists()) {
						container = (MapItemContainer) AppContext.getInstance().getItem(
								"MAP_ITEM_AIRSPACES_WPTS_" + StringUtils.getHash(file.getAbsolutePath()));
					} else {
						container = null;
					}
					// For a waypoint container, the count is summed over each MapItemCollection;
					// collections of 3 and 5 items give a count of 8.
					if (container != null) {
						item.data = container;
						int items = 0;
						Iterator iterator = container.getItems().iterator();
						while (iterator.hasNext()) {
							items += ((MapItemCollection) iterator.next()).getItemCount();
						}
						item.setDescription(ResourceUtils.getString(R.string.items) + ": " + items);
					}
				}
				// As a last fallback, an item loaded through GeoDataFormatter is used, and no
				// description is set for it.
				if (item.data == null) {
					MapItem loaded = GeoDataFormatter.getLoadedItem(file.getAbsolutePath());
					if (loaded != null) {
						item.data = loaded;
					}
				}

				// The checkbox shows whether any of the three lookups found loaded data.
				item.setChecked(item.data != null);
				item.setRightItem(DualAdapterItemSub.RightItem.MENU);
				root.getChildren().add(item);
			}
		}
	}
	
	final void deleteMapItem(DualAdapterItemSub item) {
		// The file is unloaded, its item is removed from AppContext, and the data and check are
		// cleared before the list is redrawn.
		GeoDataFormatter.unloadFile(((File) item.tag).getAbsolutePath());
		AppContext.getInstance().removeItem((MapItem) item.data);
		item.data = null;
		item.setChecked(false);
        refreshList();
    }

    // popup menu with actions for a single item
    static void showItemMenu(MapItemsChooser chooser, View view, DualAdapterItemSub item) {
        File file = (File) item.tag;
        // The centre entry (id 1) is offered only for checked items, entries 2 and 3 always
        // appear, and clicks go to ItemMenuClickListener together with the item and its file.
        t menu = new t(chooser.activity, view, true);
        if (item.isChecked()) {
            menu.a(1, 0, chooser.getString(R.string.center_item), R.drawable.ic_centre);
        }
        menu.a(2, 0, chooser.getString(R.string.impor), R.drawable.ic_import);
        menu.a(3, 0, chooser.getString(R.string.delete), R.drawable.ic_delete);
        menu.a(new ItemMenuClickListener(chooser, item, file));
        menu.b();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The paths of loaded files are saved each time this pane detaches.
        saveLoadedList(rootItems);
    }

    /**
     * Stores the absolute paths of checked items whose tag is a File; a null or empty list stores
     * an empty list and replaces the earlier one.
     */
    private static void saveLoadedList(ArrayList itemList) {
        ArrayList<String> loaded = new ArrayList<>();
        DualAdapterItemSub item;
        if (itemList != null && itemList.size() != 0) {
            for (Object category : itemList) {
                for (Object group : ((DualAdapterItemRoot) category).getChildren()) {
                    item = (DualAdapterItemSub) group;
                    if (item.isChecked() && item.tag instanceof File) {
                        loaded.add(((File) item.tag).getAbsolutePath());
                    }
                }
            }
        }
        AppSettings2.putStringList("KEY_A_MAP_ITEM_CHOOSER_LOADED", loaded);
    }

    public static void reloadItems() {
        // Rescans the disk without any UI and saves the paths whose data is currently loaded.
        ArrayList itemList = buildItemList();
        saveLoadedList(itemList);
    }

    public static boolean hasExistingItems() {
        File file;
        ArrayList<String> loaded = AppSettings2.getStringList("KEY_A_MAP_ITEM_CHOOSER_LOADED");
        // Returns true at the first saved path that still exists, and false when the list is empty
        // or every path is gone.
        for (int i = 0; i < loaded.size(); i++) {
            file = new File(loaded.get(i));
            if (file.exists()) return true;
        }
        return false;
    }

    public static void importLoadedItems(CustomActivity activity) {
        ArrayList<String> loaded = AppSettings2.getStringList("KEY_A_MAP_ITEM_CHOOSER_LOADED");
        File file;
        for (String path : loaded) {
            file = new File(path);
            // Saved paths whose files no longer exist are skipped without notice.
            if (file.exists()) {
                ImportFiles.restoreFile(activity, file.getAbsolutePath(), false, true);
            }
        }
    }
}
