package app.bluetooth.device

import android.bluetooth.BluetoothSocket
import android.content.Context
import app.bluetooth3.SensorValue
import app.device2.AdapterDescriptor
import app.device2.BluetoothDescriptor
import app.sensor.SensorController
import app.sensor3.SensorAdapter
import app.sensor3.SensorAdapterBridge
import comm.StreamConnection
import kotlinx.coroutines.CoroutineScope

/**
 * GNSS sensor wrapper for classic BT connection using [SensorAdapter]
 */
internal class BluetoothGnssDevice(
    sensorController: SensorController,
    descriptor: AdapterDescriptor,
    bluetoothDescriptor: BluetoothDescriptor
) : BluetoothSensor(sensorController), SensorAdapter {

    /**
     * The bridge receives this instance before construction finishes, so anything it calls back
     * during construction may see fields still uninitialized.
     */
    @Suppress("LeakingThis")
    private val gnssSession = SensorAdapterBridge(descriptor, bluetoothDescriptor, this)

    /**
     * The session that takes the bytes the data reader receives (BluetoothDataReader mode 0), as
     * the USB source hands its bytes to its bridge.
     */
    fun dataReceiver(): SensorAdapterBridge = gnssSession

    override fun getName(): String
        = sensorRef.sensor.getName()

    override fun getStatus(): CoroutineScope?
        = scope

    /**
     * Create data reader adjusted to given [BluetoothSocket]
     */
    override fun createManager(socket: BluetoothSocket): StreamConnection {
        return BluetoothDataReader(this, socket)
    }

    override suspend fun sendData(
        src: String,
        data: ByteArray,
    ) {
        BluetoothSensor.writeData2(this, data)
    }

    override fun connect(context: Context) {
        // start the session first, continue with the base connection once it is ready
        gnssSession.start(context.applicationContext) {
            super.connect(context)
        }
    }

    override fun onConnectionReleased() {
        gnssSession.stop()
        super.onConnectionReleased()
    }

    /**
     * Handlers come from the session rather than from the base sensor, so the two report the same
     * values.
     */
    override fun createHandlers(): Array<SensorValue> {
        return gnssSession.getHandlers()
    }
}
