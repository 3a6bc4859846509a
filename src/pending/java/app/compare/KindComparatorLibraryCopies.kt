package app.compare

import app.compare.KindComparator.Companion.KIND_FILE_STRUCT
import app.compare.KindComparator.Companion.KIND_LOCATION_ID

/**
 * Library code that the first commit holds as two cases of [KindComparator]: Compose UI's depth
 * ordering of layout nodes (KIND_LOCATION_ID) and a Kotlin metadata comparison (KIND_FILE_STRUCT).
 * Nothing in the program builds a comparator of these kinds; they stay here, out of the build,
 * with their lines unchanged.
 */
internal class KindComparatorLibraryCopies(private val kind: Int) : Comparator<Any?> {

    override fun compare(aRaw: Any?, bRaw: Any?): Int {
        return when (kind) {
            KIND_LOCATION_ID -> {
                val first = aRaw as RankedItem
                val second = bRaw as RankedItem
                // Orders by level first, then by order within the same level.
                if (first.level < second.level) return -1
                if (first.level > second.level) return 1
                if (first.order < second.order) return -1
                if (first.order > second.order) return 1
                // equal keys are only allowed for the very same item
                if (first !== second) {
                    d2.b_2.g("identity corruption!")
                }
                0
            }
            KIND_FILE_STRUCT -> {
                val first = aRaw as xq0.a_2
                val second = bRaw as xq0.a_2
                fk0.r_2.l(first.f, first.b(0), second.b(0))
            }
            else -> 0
        }
    }
}
