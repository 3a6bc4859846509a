/*
 * Writes an auto-zoom quick-switch toggle into Prefs.getAutoZoom(), and reports it only when
 * storage is attached.
 */
package com.dradenia.locus.basic.gui.fragments

import com.dradenia.locus.settings.Prefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx

internal object AutoZoomListener : (ConstraintLayoutEx, Boolean) -> Unit {

    override fun invoke(btn: ConstraintLayoutEx, checked: Boolean) {
        Prefs.getAutoZoom().run { autoZoomEnabled = checked; attachedStorage?.let { onPrefsChanged(it) } }
        // Reading the flag back catches a refused change: if the stored flag differs from the
        // request, the button is forced off.
        if (Prefs.getAutoZoom().autoZoomEnabled != checked) {
            btn.isChecked = false
        }
    }
}
