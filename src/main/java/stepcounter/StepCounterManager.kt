package stepcounter

import app.sensor.SensorManager2

/**
 * Adds step counter sensors to the app's sensors.
 */
object StepCounterManager {

    /**
     * Creates a sensor of [sensor]'s type and starts it ([SensorManager2.createSensor]), as any
     * sensor added from the sensor list.
     */
    @JvmStatic
    fun register(sensor: StepCounterSensor) {
        SensorManager2.createSensor(sensor)
    }
}
