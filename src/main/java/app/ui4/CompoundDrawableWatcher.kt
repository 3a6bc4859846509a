/*
 * Shows or hides a drawable at the right edge of an EditText whenever its text changes, choosing
 * by the ordinal of the state holder's f value. Only onTextChanged does any work.
 */
package app.ui4

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.layout.compose.ErrorReporter
import app.ui4.EditTextSetup

class CompoundDrawableWatcher(
    val drawable: Drawable?,
    val editText: EditText,
    val stateHolder: EditTextSetup
) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        val input: EditText = editText
        // setCompoundDrawables takes left, top, right, bottom and uses each drawable's current
        // bounds, so the drawable must already have bounds set to be visible.
        input.setCompoundDrawables(
            null,
            null,
            when (stateHolder.f.ordinal) {
                1 -> {
                    if (input.text.toString() != "") {
                        drawable
                    } else {
                        null
                    }
                }

                2 -> {
                    if (input.text.toString() == "") {
                        drawable
                    } else {
                        null
                    }
                }

                0 -> null
                3 -> drawable
                else -> {
                    ErrorReporter.reportError()
                    return
                }
            },
            null
        )
    }

    override fun afterTextChanged(editable: Editable) {}
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
}
