package app.bottombar

import app.dialog.BaseDrawerActivity
import app.sensor.SensorManager2
import app.sensor.SensorType

/**
 * Opens the settings dialog of the registered radar sensor, the one whose threats the radar panel
 * shows (the same sensor RadarThreatsPanel.findActiveSensor looks up). Without a radar sensor
 * nothing opens; the panel is hidden then anyway.
 */
fun SensorManager2.openSensorSettings(activity: BaseDrawerActivity) {
    val sensor = getSensors().firstOrNull { it.type == SensorType.RADAR } ?: return
    showSettings(sensor, activity)
}
