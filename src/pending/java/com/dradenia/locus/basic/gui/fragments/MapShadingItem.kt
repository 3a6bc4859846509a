package com.dradenia.locus.basic.gui.fragments

import android.widget.LinearLayout
import o.ExportButton
import o.Pref
import com.dradenia.locus.settings.Prefs

internal class MapShadingItem(id: Int, iconRes: Int, pref: Pref<*>)
    : QuickSettingsDialog.SwitchItem(id, iconRes, pref) {

    override fun createPanel(llParent: LinearLayout): ExportButton {
        return createPanelWithCallback(llParent, Prefs.mapShading.shadingEnabled.value, MapShadingListener)
    }
}
