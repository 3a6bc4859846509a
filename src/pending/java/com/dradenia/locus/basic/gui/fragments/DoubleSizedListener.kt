/*
 * Stores a quick-switch toggle through SettingsPrefs.doubleSized.set. The result of set is not
 * read, so the button keeps whatever state the user chose.
 */
package com.dradenia.locus.basic.gui.fragments

import o.SettingsPrefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView

internal object DoubleSizedListener : (SwitchView, Boolean) -> Unit {

    override fun invoke(view: SwitchView, checked: Boolean) {
        SettingsPrefs.doubleSized.set(checked)
    }
}
