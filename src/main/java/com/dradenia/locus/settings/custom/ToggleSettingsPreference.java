package com.dradenia.locus.settings.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Preference with a toggle switch and an optional settings button
 */
public class ToggleSettingsPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	// main root view
	private View rootView;
	
	// switcher button
	private CompoundButton toggleSwitch;
	
	// layout + image button for settings
	private View.OnClickListener settingsClickListener;
	private ImageButton settingsButton;

    // Whether the Toggle is checked.
    private boolean checked;
	
	public ToggleSettingsPreference(Context context) {
		super(context);
		initialize();
	}
	
	public ToggleSettingsPreference(Context context, AttributeSet attributesSet) {
		super(context, attributesSet);
		initialize();
	}
	
	public ToggleSettingsPreference(Context context, AttributeSet attributesSet, int defaultStyle) {
		super(context, attributesSet, defaultStyle);
		initialize();
	}
	
	
	/**
	 * Every constructor ends here, so all instances share the widget layout, the row-click
	 * handling and the registration for preference changes. The registration is undone only in
	 * onPrepareForRemoval.
	 */
	private void initialize() {
		setWidgetLayoutResource(R.layout.view_toggle_settings_preference);
		setOnPreferenceClickListener(this);
		
		// Listen key changes
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();

        // Unregister
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(this);
    }
	
	/**
	 * Only this preference's own key is handled. The current value is the fallback, so a removed
	 * key leaves the switch as it is.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Do we listen this preference ket?
		if (key != null && key.equals(getKey())) {
			// Reload our value from shared preferences
            checked = sharedPreferences.getBoolean(getKey(), checked);
            updateSwitchState();
		}
	}
	
	/**
	 * Without a persisted value, the converted default is used. When not restoring, the default is
	 * written at once so later reads find it.
	 */
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		boolean value = StreamUtils.parseBoolean(String.valueOf(defaultValue));
		
		if (restorePersistedValue) {
			checked = getPersistedBoolean(value);
		} else {
			checked = value;
			persistBoolean(value);
		}
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// Store view
		rootView = view;
		
		// Remove right padding if widget frame holds two children
		LinearLayout layout = (LinearLayout) rootView.findViewById(android.R.id.widget_frame);
		if (layout.getChildCount() == 2) {
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(),
				0, rootView.getPaddingBottom());
		}

		// get switch button and set click listener
		toggleSwitch = (CompoundButton) rootView.findViewById(R.id.view_toggle_switch_button);
		// This is set on every bind, because each bind may hand over a different view.
		toggleSwitch.setOnCheckedChangeListener(new SubClickListener(this));

		// separator between button and settings
		View separator = rootView.findViewById(R.id.view_separator);
		// settings button
		settingsButton = (ImageButton) rootView.findViewById(R.id.image_button_settings);
		// bind onclick listener (if exists)
		if (settingsClickListener != null) {
			// set state to visible
			settingsButton.setVisibility(View.VISIBLE);
			// The separator is optional in the layout, so it is null-checked while the settings
			// button is not.
			if (separator != null) separator.setVisibility(View.VISIBLE);
			// set click listener
			settingsButton.setOnClickListener(settingsClickListener);
		} else {
			// set button to hidden
			settingsButton.setVisibility(View.GONE);
			if (separator != null) separator.setVisibility(View.GONE);
		}
		
		// Since the view is still selectable, we need
		// to make sure that its children are not
		toggleSwitch.setFocusable(false);
		toggleSwitch.setFocusableInTouchMode(false);
		settingsButton.setFocusable(false);
		settingsButton.setFocusableInTouchMode(false);		
		
		// Set the state of widgets
		updateSwitchState();
	}
	
	/**
	 * Set current checked value to switch button
	 */
	private void updateSwitchState() {	
		// The switch is null until the first onBindView, so changes that come earlier are only
		// kept in the field.
		if (toggleSwitch != null) {
			toggleSwitch.setChecked(checked);
		}
	}
	
	/**
	 * When a settings listener exists and its button is enabled, a row click opens the settings
	 * with a null view instead of toggling. Otherwise the switch flips, which fires its
	 * checked-change listener. Returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (settingsClickListener != null && settingsButton.isEnabled()) {
			settingsClickListener.onClick(null);
		} else if (toggleSwitch != null) {
			toggleSwitch.setChecked(!toggleSwitch.isChecked());
		}
		return true;
	}
}
