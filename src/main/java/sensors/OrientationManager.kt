package sensors

import app.compass.calibration.OrientationSensor

/**
 * The shared orientation sensor under the name the orientation-source preference uses: the same
 * single instance ([OrientationSensor.instance], created under [OrientationSensor.lock]).
 */
typealias OrientationManager = OrientationSensor
