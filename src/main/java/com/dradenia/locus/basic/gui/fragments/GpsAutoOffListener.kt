package com.dradenia.locus.basic.gui.fragments

import com.dradenia.locus.settings.Prefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView

internal object GpsAutoOffListener : (SwitchView, Boolean) -> Unit {

    override fun invoke(view: SwitchView, checked: Boolean) {
        // The set() result is not checked, and the switch is never reverted here.
        Prefs.gpsAutoOff.run { enabled = checked; attachedStorage?.let { onPrefsChanged(it) } }
    }
}
