package app.kml

import app.overlay.IconOverlay
import app.overlay.RemoteImageOverlay
import app.overlay.RouteLineOverlay
import com.dradenia.android.library.logger.Logger

/**
 * Creates the map overlays of the KML overlay elements an import reads. An element the overlay
 * can't be made of (an overlay without icon URL, incomplete bounds) is logged and gives null, so
 * the importer skips it and goes on with the rest of the file.
 */
object KmlOverlayFactory {

    /** Overlay placed on the screen by its anchors ("ScreenOverlay"); null when it can't be made. */
    @JvmStatic
    fun createScreenOverlay(overlay: KmlScreenOverlay): IconOverlay? {
        return try {
            IconOverlay(overlay)
        } catch (e: Exception) {
            Logger.logError(e, "createScreenOverlay($overlay)")
            null
        }
    }

    /** Image laid over the map between its corners ("GroundOverlay"); null when it can't be made. */
    @JvmStatic
    fun createGroundOverlay(overlay: KmlGroundOverlay): RouteLineOverlay? {
        return try {
            RouteLineOverlay(overlay)
        } catch (e: Exception) {
            Logger.logError(e, "createGroundOverlay($overlay)")
            null
        }
    }

    /** Image of a remote source refreshed by its link ("NetworkLink"); null when it can't be made. */
    @JvmStatic
    fun createNetworkLink(networkLink: KmlIconFeature): RemoteImageOverlay? {
        return try {
            RemoteImageOverlay(networkLink)
        } catch (e: Exception) {
            Logger.logError(e, "createNetworkLink($networkLink)")
            null
        }
    }
}
