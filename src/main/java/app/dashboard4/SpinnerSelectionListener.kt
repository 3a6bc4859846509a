package app.dashboard4

import android.view.View
import android.widget.AdapterView

/**
 * Spinner listener that reports only the selected position: [onItemSelected] gets the position of
 * the picked item; clearing the selection does nothing.
 */
interface SpinnerSelectionListener : AdapterView.OnItemSelectedListener {

    /** Called with the position of the newly selected item. */
    fun onItemSelected(item: Int)

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onItemSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nothing selected keeps the current state
    }
}
