/*
 * Search result snapshot whose defaults start in loading, with empty result lists, list highlight
 * source, zero offsets, online and unfocused.
 */
package app.search5

import geo.model.GeoItem

data class ResultsState(
    val category: SearchCategory?,
    @JvmField val bottomSheetState: Int,
    val isLoading: Boolean = true,
    val results: List<GeoItem> = listOf(),
    val otherHits: List<GeoItem> = listOf(),
    val bottomSheetTopOffsetPx: Int = 0,
    @JvmField val bottomSheetSlideOffset: Float = 0f,
    val highlightSource: ViewMode = ViewMode.LIST,
    val searchThisAreaVisible: Boolean = false,
    val online: Boolean = true,
    val focusSearch: Boolean = false
) : SearchResult()
