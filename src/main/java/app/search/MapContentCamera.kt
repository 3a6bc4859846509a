package app.search

import app.map.action.MapContent
import app.map.camera.MapCameraController

/**
 * The camera of this map content ([MapContent.cameraController]), under the name the search
 * screen moves the map by (`mapState.data.moveTo(location)`).
 */
internal val MapContent.data: MapCameraController
    get() = cameraController
