/*
 * Builds the autocomplete suggestions for a text field from a semicolon-separated history string
 * stored under prefKey, dropping empty and case-insensitive duplicate entries. The constructor
 * prepares the view, attaches an item click listener that receives this instance, and then calls
 * reload. Call reload again to pick up a changed history.
 */
package app.storeitems

import android.widget.AutoCompleteTextView
import app.connectivity.StringUtils
import app.draw.ListItemAdapter
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.ui4.ClearButtonMode
import app.ui4.ViewUtils
import app.ui4.EditTextSetup
import java.util.Objects
import java.util.StringTokenizer

internal class AutoCompleteHistory(
        val view: AutoCompleteTextView,
        inputType: Int,
        def: String?,
        val prefKey: String?) {


    val items: MutableList<ListItemParams> = ArrayList()


    init {
        // The view's tag holds this instance, so code that only has the view can reach its
        // history.
        view!!.tag = this
        if (inputType != -1) {
            view.inputType = inputType
        }
        // A threshold of 1 lets suggestions appear after one typed character.
        view.threshold = 1
        val se = EditTextSetup().apply {
            d = ""
            e = def ?: ""
            c = 100
            f = ClearButtonMode.EDITING
        }
        ViewUtils.setupEditText(view, se)

        view.setOnItemClickListener(AutoCompleteItemClickListener(this))

        reload()
    }

    /**
     * Titles are compared ignoring case, so "Home" matches an existing "home".
     */
    fun containsSuggestion(value: String): Boolean {
        for (vi in items) {
            val old = vi.title.toString()
            if (value.equals(old, true)) {
                return true
            }
        }
        return false
    }

    fun reload() {
        items.clear()
        if (StringUtils.isNotEmpty(prefKey)) {
            val history = PaidStorage.prim.getPref("", prefKey!!) as String
            // StringTokenizer skips empty tokens, so "a;;b;A" yields a, b, A, and the A is dropped
            // as a duplicate, leaving a and b.
            val st = StringTokenizer(history, ";")
            while (st.hasMoreTokens()) {
                val hItem = st.nextToken()
                if (hItem != null && hItem!!.length > 0 && !containsSuggestion(hItem)) {
                    val tli = ListItemParams(0L).apply { title = hItem }
                    items.add(tli)
                }
            }
        }

        // The adapter gets its own copy of items; with no items the adapter is removed, so no
        // dropdown can show.
        if (items.size > 0) {
            val array: ListItemAdapter = ListItemAdapter(
                Objects.requireNonNull(view!!.context), ArrayList(items), 3)
            view.setAdapter(array)
        } else {
            view!!.setAdapter(null)
        }
    }

}
