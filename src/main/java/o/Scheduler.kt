package o

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.dradenia.android.library.core.gui.listTools.ListItemView

/**
 * Running of code on the main thread (now, later, after a delay), the soft keyboard, the cursor of
 * text fields, and building of simple rows of information in a container.
 */
object Scheduler {

    /** Same object, for callers that reach it through a field. */
    @JvmField
    val instance: Scheduler = this

    /** Handler of the main thread. */
    @JvmField
    val queue: Handler = Handler(Looper.getMainLooper())

    /** Where [moveCursor] puts the cursor. */
    enum class Position {
        START_OF_TEXT,
        END_OF_TEXT
    }

    /** Same as [Position]. */
    enum class Mode {
        START_OF_TEXT,
        END_OF_TEXT
    }

    // MAIN THREAD

    /** Runs [action] on the main thread, after the work already queued there. */
    @JvmStatic
    fun post(action: Runnable) {
        queue.post(action)
    }

    /** Runs [action] on the main thread: at once when called there, else queued. */
    @JvmStatic
    fun runOnUi(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            queue.post(action)
        }
    }

    /** Runs [action] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun postDelayed(delayMs: Long, action: Runnable) {
        queue.postDelayed(action, delayMs.coerceAtLeast(0L))
    }

    /** Same as [postDelayed]. */
    @JvmStatic
    fun schedule(delayMs: Long, action: Runnable) {
        postDelayed(delayMs, action)
    }

    // KEYBOARD AND CURSOR

    /** Focuses the view and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View?) {
        val v = view ?: return
        v.requestFocus()
        v.post {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** Closes the soft keyboard opened for the view's window. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        val v = view ?: return
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /** Puts the cursor of the field at the start or the end of its text (once it is laid out). */
    @JvmStatic
    fun moveCursor(field: TextView?, position: Position) {
        val et = field as? EditText ?: return
        et.post {
            val len = et.text?.length ?: 0
            et.setSelection(if (position == Position.START_OF_TEXT) 0 else len)
        }
    }

    /** Same as [moveCursor]. */
    @JvmStatic
    fun schedule(field: TextView?, mode: Mode) {
        moveCursor(field, if (mode == Mode.START_OF_TEXT) Position.START_OF_TEXT else Position.END_OF_TEXT)
    }

    // ROWS

    /** Adds a row with an icon, a title and a text to [container]; returns the row. */
    @JvmStatic
    fun addListItem(container: ViewGroup, icon: Any?, title: CharSequence, text: CharSequence): ListItemView {
        val row = ListItemView(container.context)
        row.setIcon(icon)
        row.setTextPrim(title)
        row.setTextSec(text)
        container.addView(row, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }

    /** Same as [addListItem] with the title from a string resource. */
    @JvmStatic
    fun addInfoRow(container: ViewGroup, icon: Any?, titleRes: Int, text: CharSequence): ListItemView =
        addListItem(container, icon, container.context.getText(titleRes), text)

    /** Adds a clickable row with an icon and a text; a click runs [action]. */
    @JvmStatic
    fun addActionRow(container: ViewGroup, icon: Any?, text: CharSequence, action: Runnable): ListItemView {
        val row = ListItemView(container.context)
        row.setIcon(icon)
        row.setTextPrim(text)
        row.setOnClickListener { action.run() }
        container.addView(row, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }

    /**
     * Adds a section to [parent]: a title from [titleRes] and a container for its rows, filled by
     * [fill]. A section whose container stays empty is removed again.
     */
    @JvmStatic
    fun addSection(parent: ViewGroup, titleRes: Int, fill: (LinearLayout) -> Unit): LinearLayout {
        val ctx = parent.context
        val title = TextView(ctx).apply {
            setText(titleRes)
            val pad = (16 * ctx.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad / 4)
            TextViewCompat.setTextAppearance(
                this, com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle2)
        }
        val container = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        parent.addView(title, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parent.addView(container, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        fill(container)
        if (container.childCount == 0) {
            parent.removeView(title)
            parent.removeView(container)
        }
        return container
    }
}
