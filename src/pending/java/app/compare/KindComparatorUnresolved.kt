package app.compare

import app.data.KeyedItem
import app.files.FileRecord
import app.items.DatedItem
import app.layout.PositionedItem
import app.maps.MapItem
import app.sections.SectionType
import app.select.StatSelector
import app.stats.StatEntry
import app.compare.KindComparator.Companion.KIND_DISTANCE
import app.compare.KindComparator.Companion.KIND_FILE_PAIR
import app.compare.KindComparator.Companion.KIND_GC_MAP_DETAIL
import app.compare.KindComparator.Companion.KIND_GEOCACHE_ATTR
import app.compare.KindComparator.Companion.KIND_POINT_S
import app.compare.KindComparator.Companion.KIND_STAT_ENTRY

/**
 * Kinds of [KindComparator] from other versions of the code: no site in the program builds a
 * comparator of these kinds (its sites use 2, 11, 12, 13 and 14), and the element types they
 * compare (DatedItem, StatEntry, FileRecord, MapItem, PositionedItem, SectionType, KeyedItem)
 * exist nowhere in this code; kept out of the build with their lines unchanged.
 */
internal class KindComparatorUnresolved(private val kind: Int) : Comparator<Any?> {

    override fun compare(aRaw: Any?, bRaw: Any?): Int {
        return when (kind) {
            KIND_GEOCACHE_ATTR -> {
                val gcIdsA = (aRaw as DatedItem).time()
                val gcIdsB = (bRaw as DatedItem).time()
                gcIdsA.compareTo(gcIdsB)
            }
            // descending by both selectors
            KIND_STAT_ENTRY -> compareValuesBy(
                bRaw as StatEntry,
                aRaw as StatEntry,
                StatSelector(26),
                StatSelector(27),
            )
            KIND_FILE_PAIR -> (aRaw as FileRecord).info.sortKey().compareTo((bRaw as FileRecord).info.sortKey())
            KIND_GC_MAP_DETAIL -> (aRaw as MapItem).timestamp.compareTo((bRaw as MapItem).timestamp)
            // Returns the raw difference, for example positions 7 and 3 give 4. Only the sign
            // matters to sorting.
            KIND_POINT_S -> (aRaw as PositionedItem).position - (bRaw as PositionedItem).position
            KIND_DISTANCE -> {
                // Entries sort by SectionType ordinal, which is the enum's declaration order.
                val index1 = ((aRaw as Map.Entry<*, *>)
                    .key as SectionType)
                    .ordinal
                val index2 = ((bRaw as Map.Entry<*, *>)
                    .key as SectionType)
                    .ordinal
                index1.compareTo(index2)
            }
            else -> {
                (aRaw as KeyedItem).key().toString().compareTo((bRaw as KeyedItem).key().toString())
            }
        }
    }
}
