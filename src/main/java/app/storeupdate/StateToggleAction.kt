/*
 * Turns an integer mode into a no-argument action over one shared MutableState. Most modes write
 * true or false into the state and return Unit. Modes 4, 5 and 10 instead read the state back as
 * LayoutCoordinates and return it, failing on null. Modes 8 and 9 also write a stored setting
 * before setting the state to false. The mode is fixed at construction, so an instance takes the
 * same branch on every call.
 */
package app.storeupdate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import app.actions7.CompositeCallback
import app.dispatch2.DispatchTask
import app.ui.actions.PointDetailsUi
import app.locus.background.PaidStorage
import com.dradenia.locus.settings.Prefs

/**
 * mode selects the branch in invoke, and any value outside 0 to 28 falls to the else branch, which
 * writes false. For modes 4, 5 and 10 the state has to hold a LayoutCoordinates or null, because
 * any other value fails the cast.
 */
class StateToggleAction(
    private val mode: Int,
    private val state: androidx.compose.runtime.MutableState<Any?>
) : Function0<Any?> {

    /**
     * The result is Unit for the writing modes and the LayoutCoordinates for the reading modes, so
     * a caller has to know which mode it built before using the Any? result.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            state.value = true
            Unit
        }
        1 -> {
            state.value = false
            Unit
        }
        2 -> {
            state.value = true
            Unit
        }
        3 -> {
            state.value = false
            Unit
        }
        4 -> {
            // Reads the state without changing it. Null raises IllegalArgumentException, and a
            // non-null value of another type raises ClassCastException at the cast.
            val value = state.value as LayoutCoordinates?
            if (value == null) {
                throw IllegalArgumentException("Required value was null.")
                CompositeCallback.throwAssertionFailure()
            }
            value
        }
        5 -> {
            val value = state.value as LayoutCoordinates?
            if (value == null) {
                throw IllegalArgumentException("Required value was null.")
                CompositeCallback.throwAssertionFailure()
            }
            value
        }
        6 -> {
            state.value = true
            Unit
        }
        7 -> {
            state.value = false
            Unit
        }
        8 -> {
            // Writes an empty list under this key in PaidStorage.prim before the state write, so
            // an exception from the storage call leaves the state unchanged.
            PaidStorage.prim
                .putStringList("KEY_A_MAP_ITEM_CHOOSER_LOADED", emptyList())
            state.value = false
            Unit
        }
        9 -> {
            val mapShading = Prefs.mapShading
            // Sets the map shading preference to true, passing a DispatchTask built from that same
            // preference, false and 4. The state becomes false only after this call returns.
            mapShading.setValue(Unit, true, true, DispatchTask(mapShading, false, 4))
            state.value = false
            Unit
        }
        10 -> {
            val value = state.value as LayoutCoordinates?
            if (value == null) {
                throw IllegalArgumentException("Required value was null.")
                CompositeCallback.throwAssertionFailure()
            }
            value
        }
        11 -> {
            state.value = false
            Unit
        }
        12 -> {
            state.value = true
            Unit
        }
        13 -> {
            state.value = true
            Unit
        }
        14 -> {
            state.value = false
            Unit
        }
        15 -> {
            // Unlike the other true-setting modes, this write goes through
            // PointDetailsUi.setStateValue, which receives the state cast unchecked to
            // MutableState<Boolean>.
            @Suppress("UNCHECKED_CAST")
            PointDetailsUi.setStateValue(state as MutableState<Boolean>, true)
            Unit
        }
        16 -> {
            state.value = false
            Unit
        }
        17 -> {
            state.value = true
            Unit
        }
        18 -> {
            state.value = false
            Unit
        }
        19 -> {
            state.value = false
            Unit
        }
        20 -> {
            state.value = false
            Unit
        }
        21 -> {
            state.value = true
            Unit
        }
        22 -> {
            state.value = false
            Unit
        }
        23 -> {
            state.value = false
            Unit
        }
        24 -> {
            state.value = true
            Unit
        }
        25 -> {
            state.value = false
            Unit
        }
        26 -> {
            state.value = true
            Unit
        }
        27 -> {
            state.value = false
            Unit
        }
        28 -> {
            state.value = true
            Unit
        }
        else -> {
            state.value = false
            Unit
        }
    }
}
