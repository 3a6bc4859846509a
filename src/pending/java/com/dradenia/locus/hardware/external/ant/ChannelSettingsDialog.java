/*
 * Builds the settings dialog for one ANT channel from the listener and channel passed to setup.
 * The circumference header and field are shown only when the channel supports them, prefilled with
 * the channel value times 1000 to give millimetres. Buttons open the general settings, run a
 * refresh action, or apply the edited field through SetCircumferenceAction.
 */
package com.dradenia.locus.hardware.external.ant;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.hardware.external.AntHandlerScreen;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListHeader;

public class ChannelSettingsDialog extends DialogFragmentEx {

    AntHandlerScreen.AntScreenListener listener;
    ChannelConf channel;

    /**
     * Must be called before the dialog is created, because createDialog uses both fields without
     * checking them for null.
     */
    public final void setup(AntHandlerScreen.AntScreenListener listener, ChannelConf channel) {
        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {

        final View v = (View) View.inflate(getActivity(),
                R.layout.ant_sensor_channel_settings, null);

        ListHeader circumferenceHeader = (ListHeader) v.findViewById(
                R.id.list_header_circumference);
        circumferenceHeader.setText(getString(R.string.circumference) + " (mm)");

        EditText et = (EditText) v.findViewById(R.id.edit_text_circumference);
        if (channel.supportsCircumference()) {
            circumferenceHeader.setVisibility(View.VISIBLE);
            et.setVisibility(View.VISIBLE);
            et.setText(String.valueOf(channel.getCircumference() * 1000));
        } else {
            circumferenceHeader.setVisibility(View.GONE);
            et.setVisibility(View.GONE);
        }

        final CustomDialog.CustomDialogBuilder builder
                = new CustomDialog.CustomDialogBuilder(getActivity(), true);
        builder.setFirstButton(R.string.settings, listener.getSettingsListener());
        builder.setSecondButton(R.drawable.ic_refresh_alt, new RefreshAction(this));
        builder.setCancelButton();
        builder.setCustomView(v, true);

        // The field is passed even when it is hidden, so the action gets it in every case.
        builder.setPositiveButton(R.string.set, new SetCircumferenceAction(this, et));

        return builder.create();
    }
}
