package app.routeplanner.ui

import app.context.ResourceUtils
import com.dradenia.locus.data.directions.sources.ComputeType
import weltatra.android.locus.R

/**
 * The ways of travel that routing profiles are grouped by: each mode takes the compute types whose
 * reference type is one of its own (the same car, bike and foot groups that the no-go places
 * filter uses), and [referenceType] is the type a new profile of that mode gets.
 */
enum class TravelMode(
    titleRes: Int,
    @JvmField val referenceType: Int,
    private val referenceTypes: IntArray
) {
    CAR(R.string.car, 6, intArrayOf(6, 0, 1, 7)),
    CYCLING(R.string.cycling, 2, intArrayOf(2, 4, 9, 5, 13, 8)),
    WALKING(R.string.walking, 3, intArrayOf(3, 10, 11));

    /** Name of the mode, as the pickers and the grouped profile list show it. */
    @JvmField
    val title: String = ResourceUtils.getStringRes(titleRes)

    /** Whether a compute type of the given reference type belongs to this mode. */
    @JvmField
    val filter: (Int) -> Boolean = { it in referenceTypes }

    /** Whether [type] belongs to this mode. */
    fun includes(type: ComputeType): Boolean = filter(type.referenceType)

    companion object {
        /** All modes in declaration order. */
        @JvmField
        val ENTRIES: List<TravelMode> = entries.toList()

        /** All modes in declaration order, searched first to last. */
        @JvmField
        val ALL: List<TravelMode> = ENTRIES
    }
}
