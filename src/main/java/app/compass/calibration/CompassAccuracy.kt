package app.compass.calibration

/**
 * Receives the accuracy that the rotation-vector sensor reports with each event (on the main
 * thread) and keeps it, with the time it came, where [CompassCalibrationDialog] reads it when it
 * redraws.
 */
object CompassAccuracy {

    /**
     * Stores [accuracy] (one of the SensorManager.SENSOR_STATUS_* levels: 0 unreliable, 1 low,
     * 2 medium, 3 high) as the current compass accuracy.
     */
    @JvmStatic
    fun update(accuracy: Int) {
        CompassCalibrationDialog.accuracyLevel = accuracy
        CompassCalibrationDialog.lastUpdateTime = System.currentTimeMillis()
    }
}
