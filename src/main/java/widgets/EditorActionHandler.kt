package widgets

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.dispatch11.OptionsSectionLambda
import app.locus.intents.IntentApiHelper

/**
 * Editor action of an edit field held by [holder]. Kind 2 is the number stepper's size field
 * (holder kind 28: primary = value text view, secondary = edit field): "done" or Enter closes the
 * keyboard and swaps the edit field back for the text view, which the text watcher already keeps
 * in step with the typed value.
 */
class EditorActionHandler(
    private val holder: OptionsSectionLambda,
    private val kind: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (kind != 2) return false
        val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
        if (!isDone) return false

        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()

        IntentApiHelper.hideViewWithCallback(holder.secondary as TextView, null)
        IntentApiHelper.showViewWithCallback(holder.primary as TextView, null)
        return true
    }
}
