/*
 * Applies a map-shading toggle and rolls the button back to off when the preference does not end
 * up in the requested state.
 */
package com.dradenia.locus.basic.gui.fragments

import com.dradenia.locus.settings.Prefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView

internal object MapShadingListener : (SwitchView, Boolean) -> Unit {

    override fun invoke(btn: SwitchView, checked: Boolean) {
        // success compares isShadingEnabled with checked after both update and onPrefsChanged have
        // run, so a rejected update yields false.
        val success = Prefs.mapShading.run { shadingEnabled.update(null, checked); attachedStorage?.let { onPrefsChanged(it) }; isShadingEnabled == checked }
        if (!success) {
            btn.isChecked = false
        }
    }
}
