/*
 * Base for sensors that talk to one BLE device over GATT, built on the scanning in BleScanner. The
 * current connection lives in gattSession, an atomic reference to a PendingGattRequest that
 * carries a token, the BluetoothGatt and its callback. onDeviceConnect swaps in a fresh request
 * and hands any old gatt to an IO coroutine; connectDevice starts connecting under that request;
 * onConnectionReleased clears it. Reads, notification enables and writes are queued as
 * GattOperation objects on the callback's action queue. Incoming values go through handleData2,
 * which handles device name and battery level itself and passes everything else to the subclass.
 */
package app.bluetooth2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import app.ar.compass.SwitchSuspendLambda
import app.bluetooth3.SensorValue
import app.camera4.SuspendAction
import app.connection.SensorRawRecorder
import app.form.CoroutineLaunchers
import app.logging.LogCategories
import sensor.CrankCadenceHandler
import app.sensor.SensorController
import app.wms.tiles.ActionFunction
import ble.gatt.CharacteristicUuid
import ble.gatt.GattOperation
import ble.gatt.GattUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.concurrent.atomic.AtomicReference

abstract class GattSessionBase(
    owner: SensorController,
) : BleScanner(owner) {
    /**
     * Created once, on first access, from ActionFunction; handleData2 casts it to
     * CrankCadenceHandler to store the battery value.
     */
    val batteryState = lazy(ActionFunction(this, 6))
    /**
     * Null when no connection is requested, and a fresh request starts with null gatt and
     * callback. Methods here read it once into a local, so a concurrent swap cannot mix fields
     * from two sessions.
     */
    @JvmField
    val gattSession = AtomicReference<PendingGattRequest>(null)

    final override fun createHandlers(): Array<SensorValue> {
        // Subclass values come first and battery status last: two required values give an array of
        // three.
        return arrayOf(*getRequiredValues(), getBatteryStatus())
    }

    abstract fun getRequiredValues(): Array<SensorValue>

    abstract fun getRequiredCharacteristics(): Array<CharacteristicUuid>

    abstract fun handleCharacteristic2(
        characteristicUuid: BluetoothGattCharacteristic,
        data: ByteArray,
    ): Boolean

    final override fun onDeviceConnect(device: BluetoothDevice) {
        // A new object on each call, so every request carries a token that differs by identity
        // from all earlier ones.
        val releaseToken = Any()
        // The atomic swap means only one caller receives the old request and passes its gatt on,
        // so the same gatt is not handed over twice.
        val previous = gattSession.getAndSet(PendingGattRequest(releaseToken, null, null))
        if (previous != null) {
            val gatt = previous.gatt
            if (gatt != null) {
                CoroutineLaunchers.launchIo(
                    SuspendAction(
                        this@GattSessionBase,
                        gatt,
                        null,
                        13
                    ) as (Any?, Any?) -> Any?
                )
            }
        }
        // A private connection goes straight to connectDevice; otherwise connecting is left to
        // BleScanner.
        if (usesPrivateConnection()) {
            connectDevice(device, "connectToDevicePrivate")
        } else {
            super.onDeviceConnect(device)
        }
    }

    override fun onConnectionReleased() {
        stopScanning()
        // Clearing the session makes later addActions2 and connectDevice calls skip their work;
        // the old gatt then goes to the IO coroutine.
        val previous = gattSession.getAndSet(null)
        if (previous != null) {
            val gatt = previous.gatt
            if (gatt != null) {
                CoroutineLaunchers.launchIo(
                    SuspendAction(
                        this@GattSessionBase,
                        gatt,
                        null,
                        13
                    ) as (Any?, Any?) -> Any?
                )
            }
        }
    }

    open fun usesPrivateConnection(): Boolean {
        return false
    }

    /**
     * Whether the sensor goes to [app.bluetooth3.ConnectionState.LISTEN] once its GATT connection
     * is requested with auto-connect: the system then connects whenever the device comes in range,
     * and the sensor waits for it, as the other sensors wait in LISTEN for their device.
     */
    open fun autoListen(): Boolean {
        return true
    }

    final override fun onDeviceResult(result: ScanResult) {
        // Scanning stops as soon as the wanted device is seen, and the connect then starts from
        // that result's device.
        stopScanning()
        val device = result.device
        connectDevice(device, "onDeviceScanned($result)")
    }

    fun addActionReadCharacteristics(
        delay: Long,
        characteristic: BluetoothGattCharacteristic,
    ) {
        val category = LogCategories.sensors
        // level 3 = debug
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "addActionReadCharacteristics(${GattUtils.describe(characteristic)}, $delay)",
                null
            )
        }
        val action = ReadCharacteristicAction(delay, characteristic)
        // Queued like any other action; with no live session the read is dropped, not retried.
        addActions2(action)
    }

    fun addActionSetCharacteristicNotification(
        characteristic: BluetoothGattCharacteristic,
    ) {
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "addActionSetCharacteristicNotification(${GattUtils.describe(characteristic)}, true)",
                null
            )
        }
        val action = EnableNotificationAction(characteristic)
        addActions2(action)
    }

    fun addActionWriteCharacteristics(
        characteristic: BluetoothGattCharacteristic,
        values: Array<ByteArray>,
    ): Boolean {
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            val totalLength = values.sumOf { it.size }
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "addActionWriteCharacteristics(${GattUtils.describe(characteristic)}, " +
                        "${values.size} (${totalLength}b)",
                null
            )
        }
        // Makes one write action per array, in order: three 20-byte arrays make three actions,
        // logged as "3 (60b)". The result is that of addActions2, so it is false when there is no
        // session.
        val actions = values.map { WriteCharacteristicAction(this, characteristic, it) }
        return addActions2(*actions.toTypedArray())
    }

    fun addActions2(vararg actions: GattOperation): Boolean {
        // Both gatt and callback must be present; if either is missing, the actions are dropped
        // and false is returned.
        val current = gattSession.get()
        val gatt = current?.gatt
        val callback = current?.callback
        if (gatt == null || callback == null) {
            val category = LogCategories.sensors
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "addActions(${actions.size}), no live connection, skipped",
                    null
                )
            }
            return false
        }
        // The queue belongs to the callback, so additions lock on the queue itself, and
        // processQueue runs after the lock is released. A true result means the actions are
        // queued, not yet run.
        synchronized(callback.actionQueue) {
            callback.actionQueue.addAll(actions)
        }

        callback.processQueue(gatt)
        return true
    }

    fun handleData2(
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray,
    ) {
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            val hexValue = buildString {
                for (b in data) {
                    append(String.format("%02X", b))
                }
            }
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "handleData(${GattUtils.describe(characteristic)}), " +
                        "prop: ${Integer.toHexString(characteristic.properties)}, " +
                        "value: $hexValue",
                null
            )
        }

        // record raw value of the characteristic
        SensorRawRecorder.recordRead(sensorRef.sensor, characteristic.uuid.toString(), data)
        // The raw bytes are recorded just above for every characteristic, whether handled or not;
        // device name and battery level are handled here, and any other UUID goes to the subclass.
        when (characteristic.uuid) {
            CharacteristicUuid.DEVICE_NAME.uuid -> {
                // Reads the name from offset 0. A blank name is not stored, but listeners are
                // still notified.
                characteristic.getStringValue(0)
                    .takeIf { it.isNotBlank() }
                    ?.let { sensorRef.sensor.setParameter("name_orig", it) }
                notifyDataChanged()
            }

            CharacteristicUuid.BATTERY_LEVEL.uuid -> {
                val handler = batteryState.value as CrankCadenceHandler
                // Reads one integer at offset 0 of the value and sets it on the battery handler's
                // sink.
                handler.cadenceSink.setValue(characteristic.getIntValue(17, 0))
                notifyDataChanged()
            }

            else -> {
                // Runs whether or not logging is enabled; a false result only leads to a warning
                // with the hex value.
                val isHandled = handleCharacteristic2(characteristic, data)
                // level 5 = warning
                if (!isHandled && category.b.a <= 5) {
                    val hexValue = buildString {
                        for (b in data) {
                            append(String.format("%02X", b))
                        }
                    }
                    (Logger.a ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "unhandled characteristic: ${GattUtils.describe(characteristic)}, " +
                                "value: $hexValue",
                        null
                    )
                }
            }
        }
    }

    fun connectDevice(device: BluetoothDevice, reason: String) {
        // onConnectionReleased may have cleared the session; the connect is then skipped, so a
        // released connection is not started again.
        val request = gattSession.get()
        if (request == null) {
            val category = LogCategories.sensors
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "$reason, no live session, connect skipped",
                    null
                )
            }
            return
        }
        // The request, device and reason go to a coroutine on the IO launcher, so the connect work
        // does not run on the caller's thread.
        CoroutineLaunchers.launchIo(
            SwitchSuspendLambda(
                this@GattSessionBase,
                request,
                device,
                reason,
                null,
                5
            )
        )
    }

    open fun onGattConnected(gatt: BluetoothGatt) {}

    open fun isGattValid(gatt: BluetoothGatt): Boolean = true

    /**
     * Reads the session again on each access, so two reads can return different objects; callers
     * should take it into a local once.
     */
    val gatt: BluetoothGatt?
        get() = gattSession.get()?.gatt

    companion object {
        fun releaseGatt2(gatt: BluetoothGatt?) {
            // Disconnect and close sit in separate try blocks, so close still runs when disconnect
            // throws; a null gatt turns both into no-ops.
            try {
                gatt?.disconnect()
            } catch (e: Exception) {
                val category = LogCategories.sensors
                // level 6 = error
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(category, null),
                        "releaseGatt(), gatt disconnect failed",
                        e
                    )
                }
            }
            try {
                gatt?.close()
            } catch (e: Exception) {
                val category = LogCategories.sensors
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(category, null),
                        "releaseGatt(), gatt close failed",
                        e
                    )
                }
            }
        }
    }
}
