package app.ui4

import android.widget.EditText

/** Sets the selection of this field's text as [mode] asks (see [ViewUtils.selectText]). */
fun EditText.selectText(mode: SelectionMode) {
    ViewUtils.selectText(this, mode)
}
