/*
 * Shows a dialog with one checkbox for the ANT manager's auto-start setting. createDialog fills
 * the box from ChannelListener.isAutoStart, and onDestroy writes the box's state back. The value
 * is therefore saved whether the dialog is left with the cancel or the close button.
 */
package com.dradenia.locus.hardware.external;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.hardware.external.ant.ChannelListener;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;

/**
 * Settings dialog for ANT manager
 */
public class AntHandlerSettingsDialog extends DialogFragmentEx {

    private CheckBox autoStartBox;

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
        // prepare layout for dialog
        View v = View.inflate(getActivity(), R.layout.ant_handler_settings, null);
        autoStartBox = (CheckBox) v.findViewById(R.id.checkbox_auto_start);
		autoStartBox.setChecked(ChannelListener.isAutoStart());

        // prepare dialog builder
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), true);
        builder.setTitleWithIcon(R.string.settings, R.drawable.ic_ant_manager_alt);
        builder.setCancelButton();
		builder.setCustomView(v, true);
        builder.setNeutralButton(R.string.close, CustomDialog.CANCEL_LISTENER);
        return builder.create();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // autoStartBox is null when createDialog never ran, and in that case the stored setting is
        // left unchanged.
        if (autoStartBox != null) {
            ChannelListener.setAutoStart(autoStartBox.isChecked());
        }
	}

}
