package app.sensor3

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.sensor.parser.SensorAdapterParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import locus.api.android.features.sensorAdapter.LocusBindContext

// Calls of the sensor adapter's parser service (interface ILocusSensorAdapterParser) that
// SensorAdapterBridge makes. Transaction 2 is parse (SensorAdapterParserProxy); init is the first
// call (transaction 1) and stop follows parse. Both go through the parser's binder, so an adapter
// served in this process (a local stub) takes them as well as a remote one.

private const val PARSER_DESCRIPTOR = "locus.api.android.features.sensorAdapter.parser.ILocusSensorAdapterParser"
private const val TRANSACTION_INIT = IBinder.FIRST_CALL_TRANSACTION
private const val TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 2

/**
 * Initialises the adapter with what the app offers ([ctx]) and the handler through which the
 * adapter may ask to write to the device (null for read-only connections). Returns the adapter's
 * state code: 0 ready, 1 needs a user action, 2 incompatible API, 3 error. Runs on the IO
 * dispatcher (the call blocks until the service answers).
 */
internal suspend fun SensorAdapterParser.initWith(ctx: LocusBindContext, requestHandler: IInterface?): Int {
    val binder = asBinder()
    return withContext(Dispatchers.IO) {
        runInterruptible {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(PARSER_DESCRIPTOR)
                // a non-null parcelable is marked with 1 ahead of its own data
                data.writeInt(1)
                ctx.writeToParcel(data, 0)
                data.writeStrongBinder(requestHandler?.asBinder())
                binder.transact(TRANSACTION_INIT, data, reply, 0)
                reply.readException()
                reply.readInt()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}

/** Tells the adapter to stop parsing and release what it holds; called before it is unbound. */
internal fun SensorAdapterParser.stopParser() {
    val data = Parcel.obtain()
    val reply = Parcel.obtain()
    try {
        data.writeInterfaceToken(PARSER_DESCRIPTOR)
        asBinder().transact(TRANSACTION_STOP, data, reply, 0)
        reply.readException()
    } finally {
        reply.recycle()
        data.recycle()
    }
}
