package stats

import android.util.SparseArray
import android.view.View

/**
 * Dashboard item views of one panel, keyed by the item type they show. It is a [SparseArray], so
 * DashboardUtils.applyItemStats and DashboardChartUtils.refreshChartViews fill its views directly.
 */
class StatsItemList : SparseArray<View>() {

    /** Number of registered item views. */
    val itemCount: Int
        get() = size()

    /**
     * Registers [view] as the view of item type [itemType]; a later view of the same type replaces
     * the earlier one.
     */
    fun registerView(itemType: Int, view: View) {
        put(itemType, view)
    }

    /** View at [index] (0 until [itemCount]). */
    fun getItem(index: Int): View = valueAt(index)

    /** Item type of the view at [index] (0 until [itemCount]). */
    fun getItemType(index: Int): Int = keyAt(index)
}
