/*
 * Orders values of several types with one Comparator whose rule is picked by the kind code fixed
 * at construction. Each call casts both arguments to the type that kind expects, so a list mixing
 * types, or a kind with no branch, ends in an exception instead of an order. Most branches sort
 * ascending by one text or number.
 */
package app.compare

import app.ui4.ViewUtils.toDisplayTextDefault as resolveText
import app.track6.GeocachePointItem
import app.listing.ListItemParams
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.brouterwrapper.service.model.warnings.LayerClustered
import java.io.File
import locus.api.objects.geocaching.GeocachingLog

class KindComparator(
    private val kind: Int,
) : Comparator<Any?> {

    override fun compare(aRaw: Any?, bRaw: Any?): Int {
        return when (kind) {
            // Only each Pair's second value counts; compareValues puts null below any number, so
            // (x, null) sorts before (y, 1.5).
            KIND_NULLABLE_DOUBLE -> compareValues(
                (aRaw as Pair<*, *>).second as Double?,
                (bRaw as Pair<*, *>).second as Double?,
            )
            // Arguments are swapped, so logs sort in descending order of c.
            KIND_GEOCACHE_LOG -> (bRaw as GeocachingLog).c.compareTo((aRaw as GeocachingLog).c)
            KIND_COUNTRY -> compareValues((aRaw as Country).name, (bRaw as Country).name)
            KIND_CLUSTERED_LAYER -> {
                // A null layer counts as start index 0, so it sorts before a layer starting at 3.
                val startIndex1 = (aRaw as LayerClustered?)?.provideStartIndex() ?: 0
                val startIndex2 = (bRaw as LayerClustered?)?.provideStartIndex() ?: 0
                startIndex1.compareTo(startIndex2)
            }
            KIND_LIBRARY -> compareValues((aRaw as GeocachePointItem).title, (bRaw as GeocachePointItem).title)
            // Titles become display text compared as Strings, which is case-sensitive: "Zeta"
            // sorts before "alpha".
            KIND_STRING -> compareValues(
                resolveText((aRaw as ListItemParams).title).toString(),
                resolveText((bRaw as ListItemParams).title).toString(),
            )
            KIND_NOTES -> compareValues(
                resolveText((aRaw as ListItemParams).title).toString(),
                resolveText((bRaw as ListItemParams).title).toString(),
            )
            KIND_INFO -> compareValues((aRaw as File).absolutePath, (bRaw as File).absolutePath)
            KIND_FIRST_N -> compareValues(
                resolveText((aRaw as ListItemParams).title).toString(),
                resolveText((bRaw as ListItemParams).title).toString(),
            )
            // Uses the first argument's natural order; it must implement Comparable.
            KIND_PATTERN -> {
                (aRaw as Comparable<Any?>).compareTo(bRaw)
            }
            // In this build the key() fallback and the kinds that no site builds stand in
            // KindComparatorUnresolved (out of the build), so any kind not written here throws.
            else -> throw IllegalArgumentException("KindComparator: no kind $kind")
        }
    }

    /**
     * Kind codes for the constructor; codes with no branch in compare throw when used.
     */
    companion object {
        const val KIND_LOCATION_ID = 0
        const val KIND_NULLABLE_DOUBLE = 1
        const val KIND_GEOCACHE_LOG = 2
        const val KIND_GEOCACHE_ATTR = 3
        const val KIND_STAT_ENTRY = 4
        const val KIND_COUNTRY = 5
        const val KIND_FILE_STRUCT = 6
        const val KIND_FILE_PAIR = 7
        const val KIND_GC_MAP_DETAIL = 8
        const val KIND_CLUSTERED_LAYER = 9
        const val KIND_LIBRARY = 10
        const val KIND_STRING = 11
        const val KIND_NOTES = 12
        const val KIND_INFO = 13
        const val KIND_FIRST_N = 14
        const val KIND_POINT_S = 15
        const val KIND_PATTERN = 16
        const val KIND_DISTANCE = 17
    }
}
