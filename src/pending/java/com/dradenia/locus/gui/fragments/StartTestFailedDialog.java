/*
 * Shows a warning dialog after a failed start-up check, built from arguments that one of two
 * static factories stores. Type 0 shows version-expired text, type 2 shows a path error message
 * for the stored path, and other types show only the title. When requestFinish is set, the Close
 * button asks MainCloseDialog for a forced-exit dialog that has no minimize button.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import o.AppInfo;
import com.dradenia.android.library.core.gui.CoreActivity;
import o.FileUsage;
import o.MaterialDialog;
import o.PathChecker;
import o.StringResolver;
import app.activity2.BaseActivity;
import o.DialogShower;
/**
 * Dialog if some test during application loading failed.
 */
public class StartTestFailedDialog extends DialogFragmentEx {

	/**
	 * Data path
	 */
	private String path;
	
	/**
	 * Type of failure
	 */
	private int type;
	
	/**
	 * Should request correct close
	 */
	private boolean requestFinish;
	
	/**
	 * Show dialog
	 * @param lA activity
	 * @param type type of problem
	 * @param requestFinish request correct finish
	 */
	public static void showTestFailed(BaseActivity lA, int type,
			boolean requestFinish) {
		StartTestFailedDialog dialog = new StartTestFailedDialog();

		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putBoolean("requestFinish", requestFinish);
		dialog.setArguments(args);

		DialogShower.show(lA, dialog, "DIALOG_TAG_START_TEST_FAILED");
	}

	/**
	 * Path could not be opened
	 * @param lA current activity
	 * @param relPath data path
	 */
	public static void showPathFailed(BaseActivity lA, String relPath) {
		StartTestFailedDialog dialog = new StartTestFailedDialog();

		Bundle args = new Bundle();
		args.putInt("type", 2);
		// Path failures never request a finish, so closing this dialog leaves the app running.
		args.putBoolean("requestFinish", false);
		args.putString("path", relPath);
		dialog.setArguments(args);

		DialogShower.show(lA, dialog, "DIALOG_TAG_START_TEST_FAILED");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() == null) {
			type = 0;
			// Without arguments the dialog falls back to the version-expired message and requests
			// a finish on close.
			requestFinish = true;
			path = "";
		} else {
			type = getArguments().getInt("type");
			requestFinish = getArguments().getBoolean("requestFinish");
			// When no path argument is stored, as with showTestFailed, the absolute data directory
			// path is used.
			path = getArguments().getString("path", FileUsage.getDataDirectory().getAbsolutePath());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(getActivity(), false);
		builder.setTitle(R.string.warning, R.drawable.ic_warning);
		if (type == 0) {
			builder.setMessage(Html.fromHtml(StringResolver.getString(R.string.version_expired1)
					+ "<br /><br />"
					+ StringResolver.getString(R.string.version_expired3_X,
							new Object[]{AppInfo.getVersionExpiredInfo()})));
		} else if (type == 2) {
			builder.setMessage(PathChecker.INSTANCE.getErrorMessage(path));
		}
		// Its handler returns true, which MainCloseDialog's handler docs describe as allowing the
		// dialog to be closed.
		builder.setNegativeButton(R.string.close,
				(materialDialog, v, which) -> onOkClick(materialDialog, v, which));

		return builder.build();
	}

	private boolean onOkClick(MaterialDialog dialog, View view, int which) {
		BaseActivity lA = (BaseActivity) getActivity();
		if (requestFinish) {
			// Type 2 makes MainCloseDialog show its forced-exit message with only an Exit button,
			// whose click stops every section and finishes the activity.
			MainCloseDialog.showFinishDialog(lA, 2);
		}

		return true;
	}
}
