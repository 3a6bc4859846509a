/*
 * Hosts the online map chooser in the dual-screen layout: MapOnlineChooser is the left list, and
 * each tapped provider opens a MapOnlineDetail that gets the provider id in its arguments. Also
 * adds download and sort actions to the options menu and handles them.
 */
package com.dradenia.locus.gui.activities.maps;

import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradenia.locus.features.mapDownload.MapDownloadChooser;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.online.OnlineProvider;

public class MapOnlineFragment extends DualScreenFragment {
	
	@Override
	public final String getTypeName() {
		return "ONLINE";
	}
	
	@Override
	protected final DualScreenLeft createLeftScreen() {
		return new MapOnlineChooser();
	}

	@Override
	protected final DualScreenRight createRightScreen(DualAdapterItemSub item) {
		MapOnlineDetail mapDetail = new MapOnlineDetail();
		Bundle args = new Bundle();
		// This key must match the 'providerId' read in MapOnlineDetail.onAttach.
		args.putInt("providerId", ((OnlineProvider) item.tag).getId());
		mapDetail.setArguments(args);
		return mapDetail;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MapManager parent = (MapManager)activity;
		// Both actions appear only when the parent MapManager is in mode 1. Download is also left
		// out while hasPickSubItem is true.
		if(parent.getMode() == 1) {
			if (!activity.hasPickSubItem()) {
				MenuItemCompat.setShowAsAction(menu.add(0, 1001, 0,
								R.string.download).setIcon(R.drawable.ic_map_download),
						MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			}
			MenuItemCompat.setShowAsAction(menu.add(0, 1002, 0,
							R.string.sort_by).setIcon(R.drawable.ic_list),
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case 1001:
				MapDownloadChooser.show(activity, false);
				return true;
			// Opens the sort menu anchored at the view with id 1002, offering the modes 2005,
			// 2001, 2003 and 2004 that MapOnlineChooser.buildItems groups by.
			case 1002:
				((MapChooserBase) getLeftScreen()).showSortMenu(activity.findViewById(1002),
						new int[]{
						2005,
						2001,
						2003,
						2004});
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
