/*
 * Feeds a value into the fragment's view model: kind 0 installs the commit callback, and any other
 * kind switches the selected format and stores its id.
 */
package app.compose4

import app.locus.ui.CoordinateFormat
import app.locus.background.PaidStorage

class CoordinateCallback(val fragment: EditCoordinatesFragment, val kind: Int) : kotlin.jvm.functions.Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val callback = p1 as () -> DoubleArray?
                fragment.viewModel.commitAction = callback
            }
            else -> {
                val format = p1 as CoordinateFormat
                val newIndex = format.id
                val viewModel = fragment.viewModel
                // Runs the old format's commit callback first, so its edits reach lon and lat
                // before the switch.
                viewModel.commitPanel2()
                viewModel.selectedIndex.value = newIndex
                val prefs = PaidStorage.prim
                prefs.putPref(newIndex, "KEY_I_GET_COORDINATES_LAST_INDEX")
            }
        }
    }
}
