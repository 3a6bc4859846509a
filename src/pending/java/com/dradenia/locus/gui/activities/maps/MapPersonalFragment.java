/*
 * Pairs the personal map chooser with its detail pane under the key "PERSONAL". A picked sub-item
 * is handed to MapPersonalDetail as serialized FileMapInfo bytes, plus its merged zoom string when
 * one exists. In mode 1 the options menu offers adding map folders (1001), unless a sub-item pick
 * is active, and a sort choice (1002). The sort choice offers modes 2005 and 2001, the two values
 * the choosers' getItems branch on.
 */
package com.dradenia.locus.gui.activities.maps;

import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;
import com.dradenia.locus.gui.fragments.FileMapDirectories;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.filemaps.FileMapInfo;

public class MapPersonalFragment extends DualScreenFragment {

	@Override
	public final String getKey() {
		return "PERSONAL";
	}

	@Override
	protected final DualScreenLeft createLeftFragment() {
		return new MapPersonalChooser();
	}

	@Override
	protected final DualScreenRight createRightFragment(DualAdapterItemSub item) {
		MapPersonalDetail fragment = new MapPersonalDetail();
		Bundle bundle = new Bundle();
		// Stored under "smmi", the key MapPersonalDetail.onAttach reads back.
		bundle.putByteArray("smmi", ((FileMapInfo)item.tag).toBytes());
		// create and set zoom array
		if (item.data != null) {
			bundle.putString("zooms", String.valueOf(item.data));
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// get current mode
		int mode = ((MapManager)activity).getMode();
		if (mode == 1) {
			if (!activity.hasPickSubItem()) {
				MenuItemCompat.setShowAsAction(
						menu.add(0, 1001, 0, getString(R.string.add_maps)).
							setIcon(R.drawable.ic_add_directory), 
						MenuItemCompat.SHOW_AS_ACTION_NEVER);
			}
			MenuItemCompat.setShowAsAction(
					menu.add(0, 1002, 0, R.string.sort_by).setIcon(
							R.drawable.ic_list),
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1001:
			// open dialog with adding map
			FileMapDirectories.openDirectories(activity);
			return true;
		case 1002:
			// The action item's view, found by its id 1002, is passed to showMenu together with
			// the two mode values.
			View v = activity.findViewById(1002);
			int[] menuArray = new int[] {
					2005,
					2001
			};
			((CustomDualActivity)getDualActivity()).showMenu(v, menuArray);
			return true;
		}
		// Ids other than 1001 and 1002 go to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
