package app.filemanager2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * One-argument callbacks selected by [kind]; the two captured values are [first] and [second].
 * Kind 12 is the UTM input's zone choice (app.compose4.CoordinateInputKt.UtmCoordinateEditor): the
 * picked zone goes into the zone state ([first]) and marks the input as edited ([second]), as
 * typing in its fields does (TextInputHandler). The other kinds that the first commit builds
 * (10, VisibleLayersFragment; 25, TagScheduler) belong to files outside the start and are not
 * written here.
 */
class DispatchFunction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        12 -> {
            (first as MutableIntState).intValue = value as Int
            (second as MutableState<Boolean>).value = true
            Unit
        }
        else -> throw IllegalArgumentException("DispatchFunction kind $kind")
    }
}
