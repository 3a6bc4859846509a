/*
 * Runs the data manager screen, either normally or as a point or track picker started for a
 * result. A picker is chosen by a boolean intent extra, and the title and options menu read that
 * extra back. The static reloadPending flag is shared by all instances: requestReload sets it, and
 * the next instance to resume refreshes once and clears it. Results coming back from the file
 * browser import the selected files after storing locationId as the points or tracks category.
 */
package com.dradenia.locus.gui.activities.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.dradenia.locus.data.impor.ImportFiles;
import com.dradenia.locus.data.impor.ImportSpecifyLocation;
import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.dualScreen.CustomDualActivity;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.utils.ManualLauncher;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.ListItem;
import app.activity2.Refreshable;
import weltatra.android.locus.core.utils.AppConfig;

public class DataManager extends CustomDualActivity implements Refreshable {

    /**
     * Static so requestReload can set it without an instance; it is consumed by whichever instance
     * runs onResume next.
     */
    private static boolean reloadPending = false;
	/**
	 * Starts at -1 and is stored as the import category in onActivityResult just before each file
	 * import.
	 */
	protected long locationId = -1;

	public static void startPointPicker(Activity activity, int requestCode) {
        startPicker(activity, null, requestCode, "EXTRA_POINT_PICKER");
	}
	
	public static void startTrackPicker(Activity activity, Fragment fragment, int requestCode) {
        startPicker(activity, fragment, requestCode, "EXTRA_TRACK_PICKER");
	}

    /**
     * With a non-null fragment the result is delivered to that fragment, otherwise to the
     * activity; the extra is a flag later read back by hasLoadedFragments or isTrackPicker.
     */
    private static void startPicker(Activity activity, Fragment fragment, int requestCode, String extra) {
        Intent intent = new Intent(activity, DataManager.class);
        intent.putExtra(extra, true);
        if (fragment == null) {
        	activity.startActivityForResult(intent, requestCode);
        } else {
        	fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected final int getContentLayout() {
        return R.layout.custom_dual_activity_data_manager;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A reload requested before this instance was created is dropped here, so the first
        // onResume does not refresh again.
        reloadPending = false;
	}
	
    @Override
    public final String getActivityKey() {
        return "DATA_MANAGER";
    }
    
    @Override
    public final int getTitleResId() {
		// The point picker check comes first, so an intent carrying both extras gets
		// R.string.points.
		return hasLoadedFragments() ? R.string.points : isTrackPicker() ? R.string.tracks : R.string.data;
    }

    protected final boolean hasLoadedFragments() {
        return getIntent().getBooleanExtra("EXTRA_POINT_PICKER", false);
    }
    
    protected final boolean isTrackPicker() {
        return getIntent().getBooleanExtra("EXTRA_TRACK_PICKER", false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Both pickers and mode 2 get only the base menu, without the import and manual entries.
    	if (hasLoadedFragments() || isTrackPicker() || mode == 2) {
    		return super.onCreateOptionsMenu(menu);
    	}
    	
        // create main menu
    	if (!AppConfig.restricted) {
            // The import entry (id 1) is added only when AppConfig.restricted is false, while the
            // manual entry (id 2) is always added.
            MenuItemCompat.setShowAsAction(menu.add(0, 1, 10, R.string.impor).setIcon(R.drawable.ic_import), MenuItemCompat.SHOW_AS_ACTION_NEVER);
    	}
        MenuItemCompat.setShowAsAction(menu.add(0, 2, 11, R.string.manual).setIcon(R.drawable.ic_manual), MenuItemCompat.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 2 match the entries added in onCreateOptionsMenu; any other id is passed to
        // super.
        switch (item.getItemId()) {
            case 1:
            	ActionMan.getAction(10043L).execute(this, null);
                return true;
            case 2:
            	ManualLauncher.show(this, 2);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final AFragmentPagerAdapter createPagerAdapter() {
    	return new ItemClickListener(this, getSupportFragmentManager());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These two codes only trigger a refresh on RESULT_OK; cancelled results are ignored.
		if (requestCode == 12202 ||
				requestCode == 12250) {
    		if (resultCode == Activity.RESULT_OK) {
    			refresh();
    		}
		} else if (requestCode == 12043) {
			FileBrowser.FileBrowserResult result = new FileBrowser.FileBrowserResult(resultCode, data);
			if (result.isOk()) {
				String[] files = result.files;
				// Stores locationId as the points category and then imports the chosen files;
				// request 12044 does the same with the tracks category.
				ImportSpecifyLocation.savePointsCategory(locationId);
				ImportFiles.importFiles(this, files, true);
            }
        } else if (requestCode == 12044) {
        	FileBrowser.FileBrowserResult result = new FileBrowser.FileBrowserResult(resultCode, data);
            if (result.isOk()) {
                String[] files = result.files;
    			ImportSpecifyLocation.saveTracksCategory(locationId);
                ImportFiles.importFiles(this, files, true);
            }
        } else {
			super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public final void refresh() {
        // refresh can be called from any thread because the work is posted through runOnUiThread.
        runOnUiThread(new SubClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag set by requestReload: one refresh, then the flag is reset.
        if (reloadPending) {
            refresh();
            reloadPending = false;
        }
    }

    public static void requestReload() {
        reloadPending = true;
    }

    /**
     * Copies the title, right text and description from the ListItem, keeps the ListItem itself as
     * the tag, and puts the menu on the right side.
     */
    protected static void bindSubItem(DualAdapterItemSub item, ListItem listItem) {
        item.setTitle(listItem.getTitle());
        item.setRightText(listItem.getRightText());
        item.setDescription(listItem.getDescription());
        item.tag = listItem;
        item.setRightItem(DualAdapterItemSub.RightItem.MENU);
    }
}
