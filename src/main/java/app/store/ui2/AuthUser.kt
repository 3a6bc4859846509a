package app.store.ui2

import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.min

/**
 * Cells of the store screen's grid: position 0, the header that holds the screen's sections and
 * rows, spans up to two columns (never more than the grid has); every other item takes one cell.
 *
 * @param columns number of columns of the grid
 */
class AuthUser(private val columns: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) min(columns, 2) else 1
    }
}
