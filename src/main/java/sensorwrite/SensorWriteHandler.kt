package sensorwrite

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.sensor3.SensorAdapterBridge
import app.sensor3.SensorRequest

/**
 * The handler that a sensor adapter gets at init (SensorAdapterBridge.initAdapter, only for
 * connections that take writes): through it the adapter asks the app to send data to the device.
 * Each call carries a batch of requests (data-source name and bytes), which the bridge queues
 * with [SensorAdapterBridge.writeBatch].
 *
 * Call 1 (write): interface token, the number of requests, then each request's name (string) and
 * data (byte array).
 */
class SensorWriteHandler(private val bridge: SensorAdapterBridge) : Binder(), IInterface {

    init {
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != TRANSACTION_WRITE) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        val count = data.readInt()
        val requests = ArrayList<SensorRequest>(maxOf(count, 0))
        repeat(count) {
            val name = data.readString() ?: ""
            val bytes = data.createByteArray() ?: ByteArray(0)
            requests.add(SensorRequest(name, bytes))
        }
        bridge.writeBatch(requests)
        reply?.writeNoException()
        return true
    }

    companion object {
        const val DESCRIPTOR = "sensorwrite.SensorWriteHandler"
        const val TRANSACTION_WRITE = IBinder.FIRST_CALL_TRANSACTION
    }
}
