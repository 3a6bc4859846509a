/*
 * Quick-settings switch for night mode that starts from SettingsPrefs.nightMode.get() and hands
 * toggles to NightModeListener.
 */
package com.dradenia.locus.basic.gui.fragments

import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.Pref
import o.SettingsPrefs

internal class NightModeItem(id: Int, iconRes: Int, pref: Pref<*>)
    : QuickSettingsDialog.SwitchItem(id, iconRes, pref) {

    override fun createPanel(llParent: LinearLayout): ExportButton {
        return createPanelWithCallback(llParent, SettingsPrefs.nightMode.get(), NightModeListener)
    }
}
