package com.dradenia.locus.basic.features.guidance.gui

import android.view.View
import o.MaterialDialog
/**
 * Listener that allows to continue with normal behavior.
 */
internal object ContinueListener : MaterialDialog.ActionMenuListener {
    /**
     * Returns true and does nothing else, so the reverse checkbox stays checked.
     */
    override fun onAction(d: MaterialDialog, view: View, position: Int): Boolean = true
}
