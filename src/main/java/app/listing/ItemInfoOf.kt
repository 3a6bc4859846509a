package app.listing

import app.locus.lambda.MapThemes
import app.locus.lambda.StyleScope
import app.map3.MapLayer
import weltatra.android.locus.R

/**
 * The title and icon of a map layer for a list row, or null when [item] is no map layer. A layer
 * whose style describes it (a vector map with its theme, a styled online map) gets that
 * description; any other layer gets its own name with the plain map icon.
 */
fun itemInfoOf(item: Any?): ListItemParams? {
    val layer = item as? MapLayer ?: return null
    val styled = MapThemes.createLayerListStyle(layer, StyleScope.STYLE_AND_LAYER)
    if (styled != null && styled.title != null) {
        return styled
    }
    val params = ListItemParams(0L)
    params.title = layer.getLayerName()
    params.icon = R.drawable.ic_map
    params.payload = layer
    return params
}
