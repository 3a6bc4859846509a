package navigation

import app.overlay.MapOverlayState

/** The navigated track, as the map's overlay state holds it. */
object NavigationState {

    /**
     * Id of the track that the temporary navigation track (id 1000000001) stands for, 0 for none:
     * [MapOverlayState.selectedTrackId], set when the track is shown.
     */
    @JvmStatic
    val trackId: Long
        get() = MapOverlayState.selectedTrackId
}
