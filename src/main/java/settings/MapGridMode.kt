package settings

import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Coordinate grids drawn over the map; stored by name (KEY_S_MAP_GRID_MODE). The order is the
 * one GridLinesLayer switches on: WGS, UTM, DISTANCE, TILES_HUNTERS.
 */
enum class MapGridMode(val title: AnnotatedText, val description: AnnotatedText) {

    /** Grid of WGS84 latitude and longitude lines. */
    WGS(AnnotatedText("WGS84"), AnnotatedText(R.string.coordinates_grid_desc)),

    /** Grid of UTM zone lines (GridLinesLayer's second case). */
    UTM(AnnotatedText("UTM"), AnnotatedText(R.string.coordinates_grid_desc)),

    /** Grid of kilometre lines, drawn from camera zoom 21 (GridLinesLayer's third case). */
    DISTANCE(AnnotatedText(R.string.distance), AnnotatedText(R.string.coordinates_grid_desc)),

    /** Grid of the map tiles collected in the Tiles hunters game (only while that feature is on). */
    TILES_HUNTERS(AnnotatedText(R.string.pref_map_grid_tiles_hunter), AnnotatedText(R.string.pref_map_grid_tiles_hunter_desc)),
}
