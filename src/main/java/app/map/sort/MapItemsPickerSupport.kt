package app.map.sort

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.map.draw.GeoMarker
import locus.api.objects.geoData.GeoData

/*
 * The map items picker (MapItemsPickerFragment): sorting of its items by this version's
 * [ItemSorter], and the picker screen over [GeoDataComposables.ItemPicker].
 */

/**
 * [items] as the picker lists them: each item as a [GeoMarker] (a bare [GeoData] is wrapped the
 * way the map layers wrap a point, with no map item behind it), sorted in [order].
 */
fun ItemSorter.createSortedItems(items: List<*>, order: Any?): List<GeoMarker> {
    val markers = items.map { if (it is GeoMarker) it else GeoMarker(Int.MAX_VALUE, it as GeoData, null) }
    @Suppress("UNCHECKED_CAST")
    return (sortItems(markers, order as SortOrder) ?: markers) as List<GeoMarker>
}

/**
 * A new order picked in the list header: it becomes the current order, is stored as the last
 * used one (restored when the sorter is created) and the listed items are sorted again.
 */
fun ItemSorter.changeSortType(order: SortOrder) {
    sortOrderState.value = order
    sortPref.value = order.key
    sourceState.value = createSortedItems(sourceState.value as List<*>, order)
}

/**
 * The item picker in the named form that the fragment calls: [items] with a click on one handed
 * to [onItemClick], [onDismiss] on close and the sort header from [sortConfig]. This version's
 * picker ([GeoDataComposables.ItemPicker]) always shows full screen with its default title and
 * no search, so [fullScreenConfig] and [searchConfig] only take null.
 */
object ItemPickerScreen {

    @Composable
    fun <T> ItemPicker(
        items: Any?,
        onItemClick: (T) -> Unit,
        onDismiss: () -> Unit,
        fullScreenConfig: Nothing?,
        sortConfig: MapItemsPickerSort,
        searchConfig: Nothing?,
    ) {
        GeoDataComposables.ItemPicker(
            items as List<*>,
            onItemClick as (Any?) -> Any?,
            onDismiss as () -> Any?,
            null,
            sortConfig,
            null,
            currentComposer,
            0
        )
    }
}
