package app.quickadd

import android.view.View
import app.core.CoreHelper
import app.listing.ListItemParams
import app.locus.core.getAppCore
import app.point.SelectionItemFragment
import app.popup.PopupMenuHelper
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import kotlin.jvm.internal.Ref

/**
 * Click listener of a screen's "more" button; [kind] selects what [first], [second] and [third]
 * are.
 */
class QuickAddListener(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The point sheet's "more" button (SelectionItemFragment.updateHeader): a point that
            // is already part of the map selection can be deleted from it; the menu ends with the
            // user guide entry of the route planner's manual page (14), like the other delete
            // menus of map items.
            22 -> {
                val fragment = first as SelectionItemFragment
                val isSelected = second as Ref.BooleanRef
                val header = third as ListItemView
                val menu = PopupMenuHelper(fragment.requireActivity(), v, 0, 0)
                if (isSelected.element) {
                    PopupMenuHelper.addItemWithDefaults(menu, 1L, weltatra.android.locus.R.string.delete, weltatra.android.locus.R.drawable.ic_delete, null, 8)
                }
                getAppCore().getMenuStyler().style(menu, 14)
                menu.host = { item: Any? ->
                    when ((item as ListItemParams).itemId) {
                        1L -> {
                            fragment.mapSelection.removePoint2(fragment.point)
                            fragment.dismiss()
                        }
                        1366L -> CoreHelper.instance().helpLauncher().openManualFor(header.context, 14)
                    }
                    true
                }
                menu.show(false)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
