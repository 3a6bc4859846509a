/*
 * Handles the cancel-subscription action on the store item detail screen. A click handled by Aux
 * asks the user to confirm in a dialog; answering yes sends a cancel request through
 * SessionCleaner, and success triggers refreshAfterCancel. ButtonStateListener ties a checkbox to
 * the enabled state of a panel's positive button.
 */
package com.dradenia.locus.features.store.gui

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import com.dradenia.locus.core.R
import o.CheckBoxBinder
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.ItemInfo
import o.Logger
import o.MaterialDialog
import o.SessionCleaner

class StoreFragmentItemDetail : StoreFragmentBase() {

    inner class Aux(
        private val id: Long,
        private val productItem: ItemInfo
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // A new confirmation dialog is built on every click.
            val builder = MaterialDialog.AlertDialogBuilder(
                hostActivity, true
            )
            builder.setMessage(R.string.do_you_want_to_cancel_subscription)
            builder.setPositive(R.string.yes, object : MaterialDialog.ActionMenuListener {
                override fun onAction(
                    dialog: MaterialDialog?, view: View?, pos: Int
                ): Boolean {
                    sendCancelRequest()
                    return true
                }
            })
            builder.setNegative(R.string.no, MaterialDialog.DISMISS)
            val dia: MaterialDialog = builder.create()
            CheckBoxBinder.bindWindow(dia.window)
            dia.show()
        }

        private fun sendCancelRequest() {
            // The request carries the fragment's item ID, the id given to Aux and the product
            // item's ID, in that order.
            SessionCleaner.getInstance().cancelSubscription(object : SessionCleaner.Callback() {
                override fun onSuccess(data: Any) {
                    Logger.debug(
                        "StoreFragmentItemDetail",
                        "onSuccess($data)"
                    )
                    refreshAfterCancel()
                }

                // Failure is only logged; no refresh is run.
                override fun onFailed(i: Int) {
                    Logger.debug(
                        "StoreFragmentItemDetail",
                        "onFailed()"
                    )
                }
            }, item.getId(), id, productItem.getId())
        }
    }

    private class ButtonStateListener(private val holder: PanelButtons) :
        CompoundButton.OnCheckedChangeListener {

        /**
         * Each check change passes the checked flag straight to the positive button, so the button
         * follows the box's state.
         */
        override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
            holder.setButtonState(DialogInterface.BUTTON_POSITIVE, b, 0)
        }
    }
}
