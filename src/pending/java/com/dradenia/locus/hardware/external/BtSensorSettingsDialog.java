package com.dradenia.locus.hardware.external;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import common.RefreshClickListener;
import common.SetClickListener;
import common.TitleView;
import common.FloatParser;
import common.TextUtil;
import common.DialogBuilder;

/**
 * Generic settings dialog for Bluetooth sensors.
 */
public class BtSensorSettingsDialog extends DialogFragmentEx {
	
	/**
	 * Interface for getting values for display to user.
	 */
	public interface ChannelSettings {
		
		/** 
		 * Get dialog title resource id
		 * @return resource id of special title resource for channel title 
		 */
		int getTitleRes();

		/**
		 * Has channel 'refresh' action or not.
		 */
		boolean hasRefreshAction();
		
		/** 
		 * If user press the 'Set' or 'Refresh' button this method is 
		 * called.
		 */
		void applySettings();
		
		/**
		 * Is wheel circumference setting support enable or not. If it's
		 * <code>true</code> following two methods need to be implemented
		 * too.
		 * 
		 * @return <code>true</code> when wheel circumference setting
		 * 		is enabled
		 */
		boolean isCircumferenceEnabled();
		
		/**
		 * Get current wheel circumference.
		 * 
		 * @return wheel circumference in meters.
		 */
		float getCircumference();
		
		/**
		 * Set new value for wheel circumference.
		 * 
		 * @param value new value
		 */
		void setCircumference(float value);
	}
	
	/**
	 * Must be set through setSettings before the dialog is created; onCreateDialog uses it without
	 * a null check.
	 */
	private ChannelSettings settings;
	
	/**
	 * Set channel settings.
	 * 
	 * @param settings channel settings
	 */
	public void setSettings(ChannelSettings settings) {
		this.settings = settings;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// inflate main view
		View view = View.inflate(getActivity(), R.layout.view_bt_sensor_channel_settings, null);

		// get circumference edit text
		TitleView textViewTitleCircumference = view.findViewById(R.id.list_header_circumference);
		// The user edits the value in millimetres, while ChannelSettings holds metres.
		textViewTitleCircumference.setText(getString(R.string.circumference) + " (mm)");
		final EditText editTextCircumference = view.findViewById(R.id.edit_text_circumference);
		if (settings.isCircumferenceEnabled()) {
			textViewTitleCircumference.setVisibility(View.VISIBLE);
			editTextCircumference.setVisibility(View.VISIBLE);
			// Metres to millimetres: 2.0 m is shown as "2000.0".
			float value = settings.getCircumference() * 1000f;
			editTextCircumference.setText(String.valueOf(value));
		} else {
			textViewTitleCircumference.setVisibility(View.GONE);
			editTextCircumference.setVisibility(View.GONE);
		}
		
		// prepare dialog
		DialogBuilder.Builder builder = new DialogBuilder.Builder(getActivity(), true);
		builder.setTitle(R.string.settings, settings.getTitleRes());
		if (settings.hasRefreshAction()) {
			builder.addTitleButton(R.drawable.ic_refresh, new RefreshClickListener(this));
		}
		builder.setView(view, true);
		builder.setPositiveButton(R.string.set, new SetClickListener(this, editTextCircumference));

		// return dialog
		return builder.create();
	}

	@SuppressWarnings("UnusedParameters")
	private boolean onRefreshClick(DialogBuilder dialog, View button, int which) {
		// The refresh button re-applies the current settings without reading the edit field.
		settings.applySettings();
		return true;
	}

	private boolean onSetClick(EditText editTextCircumference, DialogBuilder dialog, View button, int which) {
		// save circumference if applicable
		if (settings.isCircumferenceEnabled()) {
			String text = TextUtil.getText(editTextCircumference);
			// Empty input returns false, and neither setCircumference nor applySettings is called.
			if (TextUtils.isEmpty(text)) {
				return false;
			}
			float value = FloatParser.parseFloat(text);
			// Millimetres back to metres: entering 2100 stores 2.1.
			settings.setCircumference(value / 1000f);
		}

		// commit settings
		settings.applySettings();
		return true;
	}

	// static entry points used by the click listener classes

	public static boolean performSetClick(BtSensorSettingsDialog settingsDialog, EditText editTextCircumference,
			DialogBuilder dialog, View button, int which) {
		return settingsDialog.onSetClick(editTextCircumference, dialog, button, which);
	}

	public static boolean performRefreshClick(BtSensorSettingsDialog settingsDialog, DialogBuilder dialog,
			View button, int which) {
		return settingsDialog.onRefreshClick(dialog, button, which);
	}

}
