package com.dradenia.locus.basic.gui.fragments

import o.SettingsPrefs
import o.SwitchView

internal object MapShadingListener : (SwitchView, Boolean) -> Unit {

    override fun invoke(btn: SwitchView, checked: Boolean) {
        // set() returns false on failure. In that case the switch is forced off, not restored to
        // its prior state.
        val success = SettingsPrefs.mapShading.set(checked)
        if (!success) {
            btn.isChecked = false
        }
    }
}
