package app.overlay

/**
 * State of the map overlays shared across the app.
 */
object MapOverlayState {

    /**
     * Id of the track that the temporary navigation track (map item
     * "MAP_ITEM_TEMP_NAVIGATION_TRACK", track id 1000000001) shows, 0 for none. Styles of the
     * temporary track are looked up under this id.
     */
    @JvmField
    var selectedTrackId: Long = 0L
}
