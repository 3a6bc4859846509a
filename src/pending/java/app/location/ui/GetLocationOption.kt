package app.location.ui

import app.getlocation.SourceOption
import app.search.SearchScope

/**
 * Menu item offered only in global and point-result searches; a click invokes the wrapped source.
 */
internal data class GetLocationOption(
    val getLocation: SourceOption
) : BaseMenuItem(
    id = getLocation.id,
    icon = getLocation.image,
    supports = listOf(SearchScope.GLOBAL, SearchScope.POINT_RESULT),
    onClick = { getLocation() }
)
