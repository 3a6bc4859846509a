package ant.sensors

import app.bluetooth3.ConnectionState
import app.bluetooth3.SensorHandler
import app.sensor.SensorController
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A sensor handler that keeps status messages about its connection, shown under the sensor's row.
 *
 * From its caller (SensorComposables, the sensor's detail section): the section collects
 * [connectionState] and lists [messages] (each [SensorMessage.text]) while the connection is not
 * CLOSED. From SensorHandler: the connection state is the handler's own [stateFlow].
 */
abstract class MessageSensorHandler(sensorRef: SensorController) : SensorHandler(sensorRef) {

    /** The handler's connection state, as the section collects it. */
    @JvmField
    val connectionState: MutableStateFlow<ConnectionState> = stateFlow

    /** The status messages shown under the sensor, oldest first. */
    @JvmField
    val messages: ArrayList<SensorMessage> = ArrayList()
}

/** One status message of a sensor's connection ([MessageSensorHandler.messages]). */
class SensorMessage(@JvmField val text: String)
