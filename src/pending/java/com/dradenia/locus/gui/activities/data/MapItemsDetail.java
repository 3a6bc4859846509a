/*
 * Builds the right pane for one map item file, whose path arrives as the "filepath" argument. When
 * IkiMapStorage yields an item file for it, that item's info is shown in a DetailDialogView;
 * otherwise LoadItemsRunnable builds the view.
 */
package com.dradenia.locus.gui.activities.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import java.io.File;

import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.services.ikiMap.DetailDialogView;
import weltatra.android.locus.core.services.ikiMap.IkiMapItem;
import weltatra.android.locus.core.services.ikiMap.IkiMapStorage;

public class MapItemsDetail extends DualScreenRight {

	String filePath;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The path is read in onAttach, so the arguments must be set before attaching, as
		// MapItemsFragment.createRightScreen does.
		filePath = getArguments().getString("filepath");
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = null;
		// A null or empty path produces the empty placeholder view.
		if (filePath == null || filePath.length() == 0) {
			view = DialogHelper.createEmptyView(activity);
		} else {
			File file = new File(filePath);
			// try to load map item
			File mapFile = IkiMapStorage.getItemFile(file);
			if (mapFile != null) {
				IkiMapItem.Info mapInfo = IkiMapItem.Info.load(mapFile.getAbsolutePath());
				DetailDialogView detail = new DetailDialogView(activity, mapInfo);
				view = detail.createView(activity);
			} else {
				view = new LoadItemsRunnable(this).createView(activity);
			}
		}
		
		return view;
	}
}
