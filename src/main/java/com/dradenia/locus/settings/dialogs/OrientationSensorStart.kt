package com.dradenia.locus.settings.dialogs

import app.compass.calibration.OrientationSensor

/**
 * Starts the orientation sensor for the current settings: registers the sensors that the
 * current orientation source needs (and drops the others).
 */
internal fun OrientationSensor.start() {
    registerSensors()
}
