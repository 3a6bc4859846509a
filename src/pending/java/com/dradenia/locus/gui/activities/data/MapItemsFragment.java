/*
 * Registers the dual-screen fragment "MAP_ITEMS", which pairs MapItemsChooser on the left with a
 * MapItemsDetail on the right. The detail screen receives the selected file's absolute path
 * through the "filepath" argument. In screen mode 1 a clear action is added that runs action
 * 10017.
 */
package com.dradenia.locus.gui.activities.data;

import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import java.io.File;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;

public class MapItemsFragment extends DualScreenFragment {
	
	@Override
	public final String getFragmentKey() {
		return "MAP_ITEMS";
	}
	
	@Override
	protected final DualScreenLeft createLeftScreen() {
		return new MapItemsChooser();
	}
	
	@Override
	protected final DualScreenRight createRightScreen(DualAdapterItemSub item) {
		MapItemsDetail detail = new MapItemsDetail();
		Bundle args = new Bundle();
		// item.tag must be a File, which MapItemsChooser sets for every sub item it creates.
		args.putString("filepath", ((File) item.tag).getAbsolutePath());
		detail.setArguments(args);
		
		return detail;
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The clear entry (id 3001) is added only in screen mode 1, and it is always shown as an
		// action.
		if (activity.getScreenMode() == 1) {
    		MenuItemCompat.setShowAsAction(menu.add(0, 3001, 0, R.string.clear).setIcon(R.drawable.ic_hide), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 3001) {
			ActionMan.getAction(10017L).execute(activity, null);
			return true;
		}
		// Any other id returns false without calling super, so the event is passed on to other
		// handlers.
		return false;
    }
}
