package input

import android.text.Editable
import android.widget.EditText
import app.ui4.NoOpTextWatcher
import java.util.Locale

/**
 * Watches the text of [editText]. Mode 1 keeps the entered text in upper case (codes and keys,
 * such as voucher codes "AB12-CD34"), with the cursor where it was; no other mode changes the text.
 */
class EditTextWatcher(private val editText: EditText, private val mode: Int) : NoOpTextWatcher {

    override fun afterTextChanged(s: Editable) {
        if (mode != 1) {
            return
        }
        val text = s.toString()
        val upper = text.uppercase(Locale.ROOT)
        // Replacing the text calls this watcher again; the second call finds nothing to change.
        if (upper != text) {
            val selection = editText.selectionEnd
            s.replace(0, s.length, upper)
            if (selection in 0..s.length) {
                editText.setSelection(selection)
            }
        }
    }
}
