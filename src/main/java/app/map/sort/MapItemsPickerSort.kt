/*
 * Pairs the current sort order with the callback that changes it.
 */
package app.map.sort

data class MapItemsPickerSort(
    val type: SortOrder,
    val onChange: (SortOrder) -> Unit
)
