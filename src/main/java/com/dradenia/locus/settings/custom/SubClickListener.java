package com.dradenia.locus.settings.custom;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Listener of the toggle switch of a {@link ToggleSettingsPreference}: stores the new state under
 * the preference key. The preference listens to its shared preferences, so the write reloads its
 * checked value and the switch state.
 */
public final class SubClickListener implements CompoundButton.OnCheckedChangeListener {

    public final ToggleSettingsPreference preference;

    public SubClickListener(ToggleSettingsPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences prefs = preference.getSharedPreferences();
        String key = preference.getKey();
        // Nothing to store without a key; an unchanged value (the switch set from the stored
        // value on bind) is not written again.
        if (prefs == null || key == null) {
            return;
        }
        if (prefs.contains(key) && prefs.getBoolean(key, isChecked) == isChecked) {
            return;
        }
        prefs.edit().putBoolean(key, isChecked).apply();
    }
}
