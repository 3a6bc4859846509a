package app.constants

import app.map.camera.CameraState

/** Constants of the map layers under the names the map overlay uses. */
object MapConst {

    /**
     * Default of the map overlay's highest rescale (KEY_F_MAP_OVERLAY_LAST_RESCALE): the highest
     * scale ratio every layer allows by default (MapLayer.maxScale), which is also the top of the
     * rescale choice (CameraState.MAX_RESCALE).
     */
    @JvmField
    val defaultRescale: Double = CameraState.MAX_RESCALE
}
