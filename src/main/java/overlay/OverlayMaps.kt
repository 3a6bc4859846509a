package overlay

import app.mapoverlay.MapOverlayManager
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The map overlay state as other screens read it. MapOverlayManager keeps both values.
 */
object OverlayMaps {

    /**
     * Whether map overlays are on. This is the setting behind MapOverlayManager.refreshOverlayState
     * (KEY_B_MAP_OVERLAYS_ENABLED).
     */
    @JvmStatic
    val enabled: PrefBoolean
        get() = MapOverlayManager.prefOverlayEnabled

    /**
     * Name of the overlay map: the last one set. This is the overlay that refreshOverlayState
     * restores while overlays are on.
     */
    @JvmStatic
    fun getOverlayName(): String = MapOverlayManager.getLastOverlay()
}
