/*
 * Hosts the database POI screens side by side: a DbPoiChooser on the left and a DbPoiDetail on the
 * right, built from the DetailArgs carried in DualScreenArgs.data. The toolbar adds a
 * clear-selection item with a count badge when getDisplayMode() returns 1, plus a checkable
 * show-on-map toggle stored in ShowOnMapSettings.
 */
package com.dradenia.locus.gui.activities.dbPoi;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import o.AppContext;
import o.BadgeIcon;
import o.ColorUtils;
import o.DualScreenArgs;
import o.IconFactory;
import o.MenuUtils;
import o.SelectionManager;
import o.ShowOnMapSettings;
import o.Toaster;

/**
 * Fragment for displaying database POI.
 */
public class DbPoiFragment extends DualScreenFragment {

	@Override
	public String getStoragePrefix() {
		return "DB_POI_MANAGER";
	}

	/**
	 * Copies DetailArgs into the Bundle keys DbPoiDetail reads. The mode goes in as an ordinal,
	 * and DbPoiDetail turns it back with values(), so both sides rely on the same enum order.
	 */
	protected DualScreenRight buildDetail(DualScreenArgs args) {
		DbPoiDetail detail = new DbPoiDetail();
        // args.data must hold a DetailArgs, or this cast throws.
        DetailArgs arg = (DetailArgs) args.data;
        Bundle extras = new Bundle();
		extras.putInt(DbPoiDetail.modeKey, arg.mode.ordinal());
		extras.putLong(DbPoiDetail.rootIdKey, arg.rootId);
		extras.putLong(DbPoiDetail.subIdKey, arg.subId);
		detail.і(extras);
		return detail;
	}

	@Override
	public Fragment createDetailFragment(DualScreenArgs arguments) {
		return buildDetail(arguments);
	}

	@Override
	public DualScreenLeft createLeftFragment() {
		return new DbPoiChooser();
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		int count = SelectionManager.getCount();
		if (activityHost.getDisplayMode() == 1) {
			// show delete selection
			MenuItem showOnMap = menu.add(0, 109, 0, R.string.clear);
			Bitmap iconSelect = IconFactory.INSTANCE.create(R.drawable.ic_hide)
					.setColor(ColorUtils.INSTANCE.getIconColor(
							activityHost.getToolbarStyle().getColor())).getBitmap();
			showOnMap.setIcon(new BitmapDrawable(ɼ(),
					new BadgeIcon(String.valueOf(count)).drawOn(iconSelect)));
			showOnMap.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		MenuUtils.addItem(menu, activityHost, 110,
				R.string.show_on_map, R.drawable.ic_visibility, 0)
				.setCheckable(true).setChecked(ShowOnMapSettings.isEnabled());

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean ɩ(@NonNull MenuItem item) {
		int id = item.getItemId();
		if (id == 109) {
			// remove all items from selection
			if (SelectionManager.getCount() > 0) {
				SelectionManager.removeFromMap(AppContext.getMapContent());
				SelectionManager.clear();
				Toaster.INSTANCE.showSuccess();
			} else {
				Toaster.INSTANCE.show(R.string.nothing_to_remove);
			}
			// Rebuilds the menu so the badge shows the new selection count.
			activityHost.supportInvalidateOptionsMenu();
			return true;

		} else if (id == 110) { // enable show on map
			// The new state is the opposite of the item's current check. It is saved to
			// ShowOnMapSettings and mirrored on the menu item.
			ShowOnMapSettings.setEnabled(!item.isChecked());
			item.setChecked(!item.isChecked());
			return true;
		}

		return super.ɩ(item);
	}

    /**
     * ONLY_AROUND makes DbPoiDetail pass true as the last loadItems argument and hides search.
     * ONLY_SEARCH loads nothing until the query has at least two characters.
     */
    protected enum Mode {
        ALL, ONLY_AROUND, ONLY_SEARCH
    }

    /**
     * Fixed values for one detail screen, unpacked into a Bundle by buildDetail.
     */
    protected static class DetailArgs {
        final Mode mode;
        final long rootId;
        final long subId;

        DetailArgs(Mode mode, long rootId, long subId) {
            this.mode = mode;
            this.rootId = rootId;
            this.subId = subId;
        }
    }
}
