/*
 * Adapts list items, adjusting each bound ListItemView's display in one way picked by the
 * constructor's case value.
 */
package app.draw

import android.content.Context
import android.text.TextUtils
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView

class ListItemAdapter(
    context: Context,
    items: List<ListItemParams>,
    val case: Int,
) : ListItemAdapter2(context, items) {

    override fun onBindItem(view: ListItemView, param: ListItemParams) {
        // Case is fixed at construction, so every bind in this adapter applies the same tweak;
        // values other than 0 to 3, negatives included, set displayMode 2.
        when (case) {
            0 -> {
                view.displayMode = 3
            }
            1 -> {
                view.setTextSecStyle(2, TextUtils.TruncateAt.END)
            }
            2 -> {
                view.displayMode = 0
            }
            3 -> {
                view.setMultiline(false)
            }
            else -> {
                view.displayMode = 2
            }
        }
    }
}
