package app.store.ui2

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.store.ui.StoreViewMode
import com.dradenia.locus.api.v2.server.data.AStoreData

/**
 * One section of a store screen: a titled list of store items laid out by its own layout
 * manager (StoreFragmentBase.addSection builds its views from it).
 *
 * @param title title shown above the list; with an empty title and no [onMoreClick] the header row is hidden
 */
class StoreSection(@JvmField val title: String) {

    /** Width of one item in pixels, given to the adapter; -1 keeps the width of the layout. */
    @JvmField
    var itemWidth: Int = -1

    /** Items of the section. */
    @JvmField
    var items: List<AStoreData> = ArrayList()

    /** How the items are drawn. */
    @JvmField
    var viewMode: StoreViewMode = StoreViewMode.LIST

    /** Layout of the list (grid, or a horizontal row). */
    @JvmField
    var layoutManager: GridLayoutManager? = null

    /** Action of the header's "more" button that opens the whole collection; null hides it. */
    @JvmField
    var onMoreClick: View.OnClickListener? = null
}
