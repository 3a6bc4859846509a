/*
 * Handles a screen-on-and-off toggle, with the store gated on Features.screenOnOff being
 * available.
 */
package com.dradenia.locus.basic.gui.fragments

import o.Features
import com.dradenia.locus.settings.Prefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView

internal object ScreenOnOffListener : (SwitchView, Boolean) -> Unit {

    override fun invoke(btn: SwitchView, checked: Boolean) {
        // When available, the flag is stored and reported. Otherwise show is called with the key,
        // and the button is forced off so it does not stay checked.
        if (Features.screenOnOff.isAvailable()) {
            Prefs.screenOnOff.run { screenOnOffEnabled = checked; attachedStorage?.let { onPrefsChanged(it) } }
        } else {
            Features.screenOnOff.show("screen_on_off")
            btn.isChecked = false
        }
    }
}
