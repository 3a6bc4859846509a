package app.store.ui2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Cells of the store screen's grid: position 0, the header that holds the screen's sections and
 * rows, and the last position, the footer, span all columns; every other item takes one cell.
 *
 * @param columns number of columns of the grid
 * @param recyclerView the grid's recycler view, whose adapter gives the footer position
 */
class AuthUser(private val columns: Int, private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val footerPosition = (recyclerView.adapter?.itemCount ?: 0) - 1
        return if (position == 0 || position == footerPosition) columns else 1
    }
}
