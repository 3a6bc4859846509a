/*
 * When ComputeRouteDialog's menu action fires, calls Vibration.vibrate with the current activity
 * and 50, then returns false for any index.
 */
package com.dradenia.locus.basic.features.guidance.gui

import android.view.View
import o.ActivityHolder
import o.MaterialDialog
import o.Vibration

internal object ComputeRouteDialogButtonListener : MaterialDialog.ActionMenuListener {

    override fun onAction(dialog: MaterialDialog, view: View, index: Int): Boolean {
        // vibrate
        Vibration.vibrate(
                ActivityHolder.getCurrentActivity(),
                50
        )
        return false
    }
}
