package app.filebrowser2

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import weltatra.android.locus.R

/** The footer row's action, kept as the row's tag so that the adapter itself holds it. */
private class FooterAction(val action: () -> Unit)

/** The "add new directory" row among the adapter's footers, null while there is none. */
private val FileListAdapter.footerRow: TextView?
    get() = footers.firstOrNull { (it as? TextView)?.tag is FooterAction } as TextView?

/**
 * Action of the listing's footer row: the "add new directory" row at the end of the list (the
 * browser opens its add-directory dialog there). Setting an action adds the row once; null takes
 * it out again.
 */
var FileListAdapter.onFooterClick: (() -> Unit)?
    get() = (footerRow?.tag as FooterAction?)?.action
    set(action) {
        val row = footerRow
        if (action == null) {
            if (row != null) {
                val index = footers.indexOf(row)
                footers.removeAt(index)
                notifyItemRemoved(headers.size + items.size + index)
            }
            return
        }
        if (row != null) {
            row.tag = FooterAction(action)
            return
        }
        val view = TextView(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.compoundDrawablePadding = padding
        view.gravity = Gravity.CENTER_VERTICAL
        view.setText(R.string.add_new_directory)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_folder_add, 0, 0, 0)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.tag = FooterAction(action)
        view.setOnClickListener { (it.tag as? FooterAction)?.action?.invoke() }
        addFooter(view)
    }
