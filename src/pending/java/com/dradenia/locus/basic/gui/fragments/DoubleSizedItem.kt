/*
 * Quick-settings switch whose button starts from SettingsPrefs.doubleSized.isOn() and forwards
 * toggles to DoubleSizedListener, bypassing the type-based createPanel in SwitchItem.
 */
package com.dradenia.locus.basic.gui.fragments

import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.Pref
import o.SettingsPrefs

internal class DoubleSizedItem(id: Int, iconRes: Int, pref: Pref<*>)
    : QuickSettingsDialog.SwitchItem(id, iconRes, pref) {

    override fun createPanel(llParent: LinearLayout): ExportButton {
        return createPanelWithCallback(llParent, SettingsPrefs.doubleSized.isOn(), DoubleSizedListener)
    }
}
