/*
 * Shows a dialog when the license check fails, with the message built as HTML and three choices:
 * retry, free, or close. Each button's listener is given this fragment.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.dradenia.android.library.core.gui.DialogFragmentEx;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;

public class WrongLicenseDialog extends DialogFragmentEx {

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		// The second message part is placed after a blank line and shown in small text.
		String message = getString(R.string.unlicensed_dialog_body) + 
				"<br /><br /><small>" + getString(R.string.unlicensed_dialog_body2) + "</small>";
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), false);
		builder.setTitleWithIcon(R.string.unlicensed_dialog_title, R.drawable.ic_title_logo);
		builder.setMessageHtml(message);
		builder.setPositiveButton(R.string.retry, new RetryListener(this));
		builder.setNeutralButton(R.string.free, new FreeListener(this));
		builder.setNegativeButton(R.string.close, new CloseListener(this));
		return builder.create();
	}

}
