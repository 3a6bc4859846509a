/*
 * Asks how to fill altitudes for a set of pending items and offers online and offline buttons.
 * setParameters must supply the task, the items and the result listener before the dialog is
 * created. Otherwise createDialog logs an error and returns null, as it also does when the host is
 * not a CustomActivity. When the task reports missing files, the dialog names them and its
 * positive button reads Download. Otherwise, full-featured installs get an always-offline checkbox
 * preset from the stored setting. Both button listeners receive this fragment and the parent
 * activity.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.geo.altitude.AltitudeHandler;
import com.dradenia.locus.utils.geo.altitude.AltitudeTask;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog.CustomDialogBuilder;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.Native;

public class FillAltitudeDialog extends DialogFragmentEx {

	// check box for always offline
	CheckBox alwaysOfflineCheckBox;

	// task & items
	ArrayList pendingItems;
	AltitudeTask altitudeTask;
	AltitudeHandler.ResultListener resultListener;

	// content view
	private View contentView;

	/**
	 * The values live only in fields, not in fragment arguments, so an instance re-created by the
	 * system has them null and hits the check in createDialog.
	 */
	public final void setParameters(AltitudeTask altitudeTask, ArrayList pendingItems,
			AltitudeHandler.ResultListener resultListener) {
		this.altitudeTask = altitudeTask;
		this.pendingItems = pendingItems;
		this.resultListener = resultListener;
	}

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		if (!(getActivity() instanceof CustomActivity)) {
			Logger.e("FillAltitudeDialog", "createDialog(" + savedInstanceState +
					") ,incorrect parent activity:" + getActivity());
			return null;
		} else if (altitudeTask == null || pendingItems == null || resultListener == null) {
			Logger.e("FillAltitudeDialog", "createDialog(" + savedInstanceState +
					") ,incorrect parameters:" + altitudeTask + ", " + pendingItems + ", " + resultListener);
			return null;
		}

		// get parent activity
		CustomActivity parent = (CustomActivity) getActivity();

		// get always offline flag
		boolean alwaysOffline = AppSettings2.getBoolean(parent,
						"KEY_B_GET_ALTITUDES_ALWAYS_OFFLINE", false);

		// generate content View
		if (altitudeTask.missingFiles.size() > 0) {
			// show missing files
			String siteNames = altitudeTask.getMissingFilesText();
			// The missing file names are set in bold between blank lines, inserted into the
			// localized message, and the result is parsed as HTML.
			contentView = DialogUtils.createInfoView(getActivity(),
					R.drawable.ic_warning_default, getString(R.string.warning),
					Html.fromHtml(getString(R.string.missing_files_download,
							"<br /><br /><b>" + siteNames + "</b><br /><br />")));
		} else {
			// show always offline option
			if (Native.isFullFeatured(AppContextHolder.getApp())) {
				// Reached only when no files are missing. On an install that is not full-featured,
				// contentView stays null and alwaysOfflineCheckBox is never assigned.
				contentView = View.inflate(getActivity(), 
						R.layout.view_settings_fill_altitude, null);
				alwaysOfflineCheckBox = (CheckBox) contentView.findViewById(R.id.check_box_always_offline);
				alwaysOfflineCheckBox.setChecked(alwaysOffline);
			}
		}

		// prepare description
		String folder = FileUtils.rootDir + "data/srtm/";
		// The description is three HTML paragraphs: general text, then the online explanation,
		// then the offline one, which includes the data/srtm folder under FileUtils.rootDir.
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.fill_altitude_desc_01)).append("<br /><br />");
		sb.append("<b>").append(getString(R.string.online)).append("</b>: ")
			.append(getString(R.string.fill_altitude_desc_02)).append("<br /><br />");
		sb.append("<b>").append(getString(R.string.offline)).append("</b>: ")
			.append(getString(R.string.fill_altitude_desc_03, folder));

		CustomDialogBuilder builder = new CustomDialogBuilder(getActivity(), true);
		builder.setTitleWithIcon(R.string.fill_altitude, R.drawable.ic_fill_altitude_alt);
		builder.setCancelButton();
		builder.setMessage(Html.fromHtml(sb.toString()), true);
		// The positive label is Download while any file is missing and Offline otherwise; the
		// negative button is always Online.
		builder.setPositiveButton(altitudeTask.missingFiles.size() > 0 ? getString(R.string.download)
				: getString(R.string.offline), new ToolsClickListener(this, parent));
		builder.setNegativeButton(parent.getString(R.string.online), new RightClickListener(this, parent));
		builder.customView = contentView;
		return builder.create();
	}
}
