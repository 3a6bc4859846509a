package app.export2

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import app.ui.bridge.DropdownHolder

/**
 * The two selection listeners that [ItemSelectListener] held as copies of AppCompat internals:
 * kind 4 is ListPopupWindow's own drop-down list listener (shows the list selection again once an
 * item is selected), any other kind SearchView's suggestion listener (rewrites the query from the
 * selected suggestion). AppCompat installs its own listeners, nothing in the project builds these
 * kinds, so the lines stand here unchanged and stay out of the build.
 */
class ItemSelectListenerLibraryCopies(
    val target: Any,
    val kind: Int,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        when (kind) {
            4 -> {
                // -1 is AdapterView.INVALID_POSITION, meaning nothing is selected.
                if (position != -1) {
                    val popup = (target as DropdownHolder).popup
                    popup?.setListSelectionHidden(false)
                }
            }
            else -> {
                (target as SearchView).o(position)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
