/*
 * Builds a side-panel list of maps for quick switching, in up to three groups: last used online
 * maps, nearest personal maps and nearest vector maps. loadMaps shows the progress view and starts
 * one background thread at a time, guarded by loadThread and reset through clearLoadThread. Each
 * static add helper appends one header group to a shared list, and only when that group has items.
 * displayMaps then binds the list to the expandable view, expands the groups and restores the
 * scroll position that onHide stored in the static fields. The static helpers near the end let
 * listener objects built around this fragment set a vector map, open the context menu or hide the
 * side panel.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dradenia.locus.gui.activities.maps.MapOnlineChooser;
import com.dradenia.locus.gui.activities.maps.MapPersonalChooser;
import com.dradenia.locus.gui.activities.maps.MapVectorChooser;
import com.dradenia.locus.gui.custom.ListLoadingSwitcher;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSubSelectable;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenExpandableAdapter;
import com.dradenia.locus.utils.ViewUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.maps.LastMapsManager;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.filemaps.FileMapManager;
import weltatra.android.locus.core.maps.filemaps.PersonalMapFile;
import weltatra.android.locus.core.maps.filemaps.VectorMapFile;
import weltatra.android.locus.core.maps.online.OnlineMap;
import weltatra.android.locus.core.maps.online.OnlineMapsManager;
import weltatra.android.locus.core.utils.AppContext;

/**
 * Class that represents list of available maps
 */
public class CalvoFenSwitch extends ASlidingFragment {
	
	/**
	 * Static, so the scroll position is shared by every instance of this fragment and survives a
	 * recreated view. onHide writes it and displayMaps reads it.
	 */
	static int savedPosition = 0;
	static int savedOffset = 0;

    // parent activity
    CustomActivity activity2;
    // switcher between progress and list of maps
    ListLoadingSwitcher progressView;
	ExpandableListView listView;
    // handler used for post UI runnable
    Handler handler = new Handler();
	// loading thread
	Thread loadThread;

	/**
	 * Mark loading as finished.
	 */
	static void clearLoadThread(CalvoFenSwitch fragment) {
		// Setting this back to null reopens the guard in loadMaps. Until then, calls from onShow
		// or onCreateView start no second thread.
		fragment.loadThread = null;
	}

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Throws ClassCastException if the host is not a CustomActivity. loadMaps does nothing
    	// while this field is still null.
    	activity2 = (CustomActivity)activity;
    }
    
	@Override
	public final void onShow() {
		// check if we can load maps
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			// The groups are rebuilt each time the panel is shown while the list is visible.
			loadMaps();
		}
	}

	@Override
	protected final void onHide() {
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			// Nothing is saved while the list is hidden, so the previous position stays in effect.
			savedPosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			// The offset is the first visible row's top edge. For example, a row scrolled 30 px
			// above the list top gives -30. It falls back to 0 when there are no children.
			savedOffset = (v == null) ? 0 : v.getTop();
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // add ListView and fill
		View v = inflater.inflate(R.layout.fragment_quick_map_switch, null);
		this.progressView = new ListLoadingSwitcher(v, R.id.expandable_list_view);
		this.listView = (ExpandableListView) v.findViewById(R.id.expandable_list_view);
		ViewUtils.setupView(listView);
		// Runs before the view is returned, so showLoading acts on the switcher just created
		// above.
		loadMaps();
	    
        return wrapWithTitleAndBackButton(v, activity2.getString(R.string.quick_map_switch), R.string.maps, R.drawable.ic_map_alt, new MapSwitchBackListener(this));
    }
    
    private void loadMaps() {
		// Requires onAttach to have run. A load that is already running blocks a second one.
		if (activity2 == null || loadThread != null)
			return;

		progressView.showLoading();
		loadThread = new Thread(new MapsLoadRunnable(this));
		loadThread.start();
	}

	/**
	 * Set loaded groups of maps to the list and restore its scroll position.
	 */
	static void displayMaps(CalvoFenSwitch fragment, ArrayList list) {
		// A new adapter is built for every load, so the previous item list is dropped with it.
		DualScreenExpandableAdapter adapter = new DualScreenExpandableAdapter(fragment.activity2, list, false);
		adapter.setOnRightItemClickListener(new MapRightItemClickListener(fragment));
		fragment.listView.setAdapter(adapter);
		fragment.listView.setOnChildClickListener(new MapChildClickListener(fragment, list));

		// expand all groups of maps
		for (int i = 0, n = list.size(); i < n; i++) {
			DualAdapterItemRoot root = (DualAdapterItemRoot) list.get(i);
			if (root.getId().equals("1")) {
				fragment.listView.expandGroup(i);
			} else if (root.getId().equals("2")) {
				fragment.listView.expandGroup(i);
			} else if (root.getId().equals("3")) {
				fragment.listView.expandGroup(i);
			}
		}
		// Restored only after the adapter is set and the groups are expanded, because flat list
		// positions count the rows of expanded children.
		fragment.listView.setSelectionFromTop(savedPosition, savedOffset);
		fragment.progressView.showContent(null, false);
	}

	/**
	 * Add group with last used online maps.
	 */
	static void addLastOnlineMaps(CalvoFenSwitch fragment, ArrayList list, int maxItems) {
		ArrayList lastMaps = LastMapsManager.getInstance().getLastMaps();
		// With no history, no group is added at all.
		if (lastMaps.size() == 0) {
			return;
		}

		DualAdapterItemRoot root = createHeader("1", fragment.getString(R.string.last_online_map));
		int currentMapId = MapController.getOnlineMapId();
		for (int i = 0, n = lastMaps.size(); i < n; i++) {
			LastMapsManager.LastMap lastMap = (LastMapsManager.LastMap) lastMaps.get(i);
			// The cap counts only items actually added. With maxItems 3 and five last maps where
			// the second is unavailable, the maps at indexes 0, 2 and 3 are added and the loop
			// stops on the fifth.
			if (root.getSubItems().size() == maxItems) {
				break;
			}

			OnlineMap map = OnlineMapsManager.getInstance().getMap(lastMap.mapId);
			// Maps unknown to OnlineMapsManager or not available are skipped without counting
			// toward the cap.
			if (map != null && OnlineMapsManager.isMapAvailable(fragment.activity2, map)) {
				CustomActivity act = fragment.activity2;
				map.getId();
				DualAdapterItemSub sub = MapOnlineChooser.createItem(act, map);
				sub.setRightItem(DualAdapterItemSub.RightItem.NONE);
				((DualAdapterItemSubSelectable) sub).setSelected(currentMapId == map.getId());
				root.getSubItems().add(sub);
			}
		}
		// A group whose maps were all skipped is left out of the list.
		if (root.getSubItems().size() > 0) {
			list.add(root);
		}
	}

	/**
	 * Add group with nearest personal maps.
	 */
	static void addNearestPersonalMaps(CalvoFenSwitch fragment, ArrayList list, int maxItems) {
		ArrayList maps = FileMapManager.getNearestPersonalMaps();
		if (maps.size() != 0) {
			DualAdapterItemRoot root = createHeader("2",
					fragment.activity2.getString(R.string.nearest_maps) + " - " +
					fragment.activity2.getString(R.string.personal));
			// currentPath stays null when no personal map is set. That null is passed to every
			// createItem call below.
			String currentPath = AppContext.getSettings().isPersonalMapSet() ?
					AppContext.getSettings().getPersonalMap().getFile().path : null;
			// Takes the first maxItems maps in the order FileMapManager returns them. With
			// maxItems 0 the group ends up empty and is dropped below.
			for (int i = 0; i < maps.size() && i < maxItems; i++) {
				DualAdapterItemSub sub = MapPersonalChooser.createItem((PersonalMapFile) maps.get(i), currentPath);
				root.getSubItems().add(sub);
			}
			if (root.getSubItems().size() > 0) {
				list.add(root);
			}
		}
	}

	static void showPersonalMapMenu(CalvoFenSwitch fragment, View view, PersonalMapFile map) {
		fragment.showMenu(view, new PersonalMapMenuListener(fragment, map));
	}

	/**
	 * Add group with nearest vector maps.
	 */
	static void addNearestVectorMaps(CalvoFenSwitch fragment, ArrayList list, int maxItems) {
		ArrayList maps = FileMapManager.getNearestVectorMaps();
		if (maps.size() != 0) {
			DualAdapterItemRoot root = createHeader("3",
					fragment.activity2.getString(R.string.nearest_maps) + " - " +
					fragment.activity2.getString(R.string.vector));
			// The current vector map path is passed into each item, the same way as the personal
			// path above.
			String currentPath = AppContext.getSettings().getVectorMapPath();
			for (int i = 0; i < maps.size() && i < maxItems; i++) {
				DualAdapterItemSub sub = MapVectorChooser.createItem((VectorMapFile) maps.get(i), currentPath);
				root.getSubItems().add(sub);
			}
			if (root.getSubItems().size() > 0) {
				list.add(root);
			}
		}
	}

	static void showVectorMapMenu(CalvoFenSwitch fragment, View view, VectorMapFile map) {
		fragment.showMenu(view, new VectorMapMenuListener(fragment, map));
	}

	static void setVectorMap(CalvoFenSwitch fragment, VectorMapFile map) {
		MapVectorChooser.loadMap(map, false);
		fragment.activity2.hideSidePanel();
	}

	/**
     * Show context menu for a map item
     */
    private void showMenu(View v, final android.support.v7.internal.view.menu.t.b_2 listener) {
    	// Builds a context menu anchored to v, with entry 1 labelled set and entry 2 labelled
    	// center map, and attaches the given listener.
    	android.support.v7.internal.view.menu.t cm = new android.support.v7.internal.view.menu.t(activity2, v, true);
    	cm.a(1, 0, getString(R.string.set), R.drawable.ic_ok);
    	cm.a(2, 0, getString(R.string.center_map), R.drawable.ic_centre);
    	cm.a(listener);
    	cm.b();
    }

	static void hidePanel(CalvoFenSwitch fragment) {
		fragment.activity2.hideSidePanel();
	}

	/**
	 * Simple helper for creating header
	 * @param title title of header
	 * @return HEADER item
	 */
	private static DualAdapterItemRoot createHeader(String id, String title) {
		// The id given here is the one displayMaps compares when deciding which groups to expand.
		// Header mode makes this item a group title.
		DualAdapterItemRoot item = new DualAdapterItemRoot(id, 0, title, null);
		item.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
		item.hide();
		return item;
	}
}
