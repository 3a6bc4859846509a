package com.dradenia.android.library.androidCore.ui.views

import android.content.DialogInterface

/**
 * Removes all buttons of the panel: each one is hidden and loses its click listener, and the
 * panel hides itself with them. Buttons set afterwards are the only ones shown.
 */
fun PanelButtons.clearButtons() {
    for (btnId in intArrayOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE)) {
        getButton(btnId).setOnClickListener(null)
        // An empty text without a listener hides the button and updates the panel's visibility.
        setButton(btnId, "", null)
    }
}
