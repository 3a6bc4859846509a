@file:JvmName("EditTextSetupExt")

package ui

import android.widget.EditText
import app.ui4.EditTextSetup
import app.ui4.ViewUtils

/**
 * Sets this field up from [setup] (lines, text, hint and clear button), as
 * [ViewUtils.setupEditText] does.
 */
fun EditText.setupEditText(setup: EditTextSetup) {
    ViewUtils.setupEditText(this, setup)
}
