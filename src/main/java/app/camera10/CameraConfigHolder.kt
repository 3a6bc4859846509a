package app.camera10

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.core.impl.Quirks

object CameraConfigHolder {

    // The device's quirks as the camera library holds them: it loads them on first use and again
    // whenever the quirk settings change, so each read sees the settings in force.
    val all: Quirks
        get() = DeviceQuirks.getAll()
}
