/*
 * Quick-settings switch for map shading that routes toggles to MapShadingListener instead of the
 * generic handling in SwitchItem.
 */
package com.dradenia.locus.basic.gui.fragments

import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.Pref
import com.dradenia.locus.settings.Prefs

internal class MapShadingItem(id: Int, iconRes: Int, pref: Pref<*>)
    : QuickSettingsDialog.SwitchItem(id, iconRes, pref) {

    override fun createPanel(llParent: LinearLayout): ExportButton {
        // The start state reads shadingEnabled.value, while the listener later checks
        // isShadingEnabled.
        return createPanelWithCallback(llParent, Prefs.mapShading.shadingEnabled.value, MapShadingListener)
    }
}
