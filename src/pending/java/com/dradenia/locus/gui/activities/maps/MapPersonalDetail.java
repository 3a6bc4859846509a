/*
 * Right-hand detail pane for one personal map. onAttach rebuilds the FileMapInfo from the "smmi"
 * bytes that MapPersonalFragment stores, then opens the file to get its map type.
 * createContentView shows an error view when the type could not be detected, and a DetailFragment
 * otherwise.
 */
package com.dradenia.locus.gui.activities.maps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.io.IOException;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.maps.filemaps.FileMapInfo;
import weltatra.android.locus.core.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.locus.core.maps.filemaps.FileMaps;

public class MapPersonalDetail extends DualScreenRight {
	
	FileMapInfo mapInfo;
	FileMapTypeAbstract mapType;
	File mapFile;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mapInfo = new FileMapInfo(getArguments().
					getByteArray("smmi"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mapFile = new File(mapInfo.getFilePath());
		// detect map file type
		mapType = FileMaps.openMap(mapFile);
		// When the file cannot be opened, the user sees a notice with the file name, and
		// createContentView later falls back to the error view.
		if (mapType == null) {
			UtilsNotify.showEmphasized(activity.getString(R.string.problem_with_database_file_X, 
					mapFile.getName()));
		}
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
		return (mapType == null ? DialogHelper.createErrorView(activity) :
			new DetailFragment(this).build((Context) activity));
	}
}
