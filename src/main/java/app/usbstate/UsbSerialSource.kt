/*
 * Connects a USB serial sensor described by a UsbDescriptor and routes it through a
 * SensorAdapterBridge. Connecting starts the bridge with the application context and runs the base
 * connect from the bridge's callback, and a closed connection stops the bridge. The descriptor
 * drives driver probing and may override the base serial settings, while outgoing data is written
 * as raw bytes.
 */
package app.usbstate

import app.sensor3.SensorAdapter
import app.sensor3.SensorAdapterBridge
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import app.device2.AdapterDescriptor
import app.device2.UsbDescriptor
import app.sensor.SensorController
import app.bluetooth3.SensorValue
import kotlinx.coroutines.CoroutineScope
import usbio.UsbIoManager
import usbtools.AppHelpers

/**
 * Implementation for USB source.
 */
@Suppress("unused")
class UsbSerialSource(
    sensor: SensorController,
    ad: AdapterDescriptor,
    private val descriptor: UsbDescriptor
) : UsbSerialSensor(sensor), SensorAdapter {

    /** Class responsible for bridge communication between sources and app. */
    private val bridge = SensorAdapterBridge(ad, descriptor, this)

    /**
     * Where the received raw bytes go (UsbReadListener's mode 0): the bridge, which hands them to
     * the adapter.
     */
    fun dataReceiver(): SensorAdapterBridge = bridge

    override fun getStatus(): CoroutineScope? = scope

    override fun getName(): String
        = sensorRef.sensor.getName()

    override fun createHandlers(): Array<SensorValue> = bridge.getHandlers()

    override fun connect(context: Context) {
        // The base connect is handed to the bridge as a callback, so the port is opened from
        // within start rather than before it.
        bridge.start(context.applicationContext) {
            super.connect(context)
        }
    }

    override fun onConnectionClosed() {
        bridge.stop()
    }

    override fun createIoManager(
        connection: UsbDeviceConnection,
        driver: UsbSerialDriver,
        port: UsbSerialPort
    ): UsbIoManager {
        return UsbReadListener(this, port, 0)
    }

    /**
     * Only the descriptor's own vendor and product ID pair is offered to the prober, so other USB
     * devices yield null.
     */
    override fun probeDriver(device: UsbDevice): UsbSerialDriver? {
        return AppHelpers.probeUsbSerialDriver(
            device,
            listOf(Pair(descriptor.vendorId, descriptor.productId))
        )
    }

    /**
     * A null descriptor field keeps the base default, and the same rule holds for data bits, stop
     * bits and parity.
     */
    override fun getBaudRate(): Int {
        return descriptor.baudRate ?: super.getBaudRate()
    }

    override fun getDataBits(): Int {
        return descriptor.dataBits ?: super.getDataBits()
    }

    override fun getStopBits(): Int {
        return descriptor.stopBits ?: super.getStopBits()
    }

    override fun getParity(): Int {
        return descriptor.parity ?: super.getParity()
    }

    /**
     * operatorSymbol is ignored, and the bytes go to the port unchanged.
     */
    override suspend fun sendData(operatorSymbol: String, data: ByteArray) {
        writeData(data)
    }

}
