/*
 * Click listener that opens an info dialog showing text fixed at construction.
 */
package com.dradenia.locus.utils.graphics.icons

import android.view.View
import o.ConfirmDialog
import o.ActivityHolder
/**
 * Shows the given text as an info message
 */
class ShowInfoClickListener internal constructor(private val text: String) : View.OnClickListener {

    override fun onClick(view: View) {
        // The dialog attaches to whichever activity is current when clicked.
        ConfirmDialog(ActivityHolder.getCurrentActivity(),
                ConfirmDialog.ButtonKind.INFO)
                .setMessage(text).show()
    }
}
