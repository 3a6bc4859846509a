/*
 * Asks for confirmation whenever the reverse-navigation checkbox becomes checked: a question
 * dialog opens, its positive button leaves the box checked, and its negative button unchecks it
 * again. Unchecking the box needs no confirmation and does nothing here.
 */
package com.dradenia.locus.basic.features.guidance.gui

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import weltatra.android.locus.R
import o.ConfirmDialog
import o.ConfirmDialog.ButtonKind
import o.MaterialDialog
/**
 * Listener that is added to checkbox for reverse navigation.
 */
internal class ReverseCheckListener(private val box: CheckBox, private val dialog: ChooseGuidanceDialog) :
        CompoundButton.OnCheckedChangeListener {

    // @formatter:off
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only the change to checked asks for confirmation; the empty else branch ignores
        // unchecking.
        when (isChecked) {
            true -> {
                ConfirmDialog(dialog.requireActivity(), ButtonKind.QUESTION)
                        .setMessage(R.string.reverse_order_hint)
                        .setPositive(R.string.continu, ContinueListener)
                        .setNegative(R.string.abort, object : MaterialDialog.ActionMenuListener {
                            override fun onAction(d: MaterialDialog, view: View, position: Int): Boolean {
                                // Unchecking here fires this listener again with false, which
                                // lands in the empty branch, so no second dialog opens.
                                box.isChecked = false
                                return true
                            }
                        })
                        .show()
            }

            else -> {
            }
        }
    }
    // @formatter:on
}
