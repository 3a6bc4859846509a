/*
 * Applies a quick-switch toggle to the always-screen-on preference, then reapplies the screen-on
 * state.
 */
package com.dradenia.locus.basic.gui.fragments

import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx

internal object AlwaysScreenOnListener : (ConstraintLayoutEx, Boolean) -> Unit {

    override fun invoke(view: ConstraintLayoutEx, checked: Boolean) {
        // The flag is set first so that onPrefsChanged and updateScreenOn both see the new value.
        // When attachedStorage is null, no change is reported, but updateScreenOn still runs.
        Prefs.alwaysScreenOn.run { alwaysScreenOn = checked; attachedStorage?.let { onPrefsChanged(it) }; PrefAlwaysScreenOn.updateScreenOn(this) }
    }
}
