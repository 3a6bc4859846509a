/*
 * Connects one external sensor adapter service, initialises its parser, stores the readings it
 * parses in per-type sensor holders and queues write requests back to the device. start() launches
 * on the provider's scope, and bindAdapter2 binds the service and waits for a parser and
 * connection pair. initAdapter then runs the handshake under a timeout, and only after it succeeds
 * does start() run the callback and drain the write channel. onDataReceived and writeBatch depend
 * on the shared volatile fields adapter, ready and writeChannel. stop() clears those fields first
 * and then tears the service down on the companion scope.
 */
package app.sensor3

import app.device2.AdapterDescriptor
import app.device2.ScreenState
import app.sensor.parser.SensorAdapterParser
import app.sensor.parser.SensorAdapterParserProxy
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.logging.LogCategories
import messages.AppHelpers
import app.context.AppContextHolder
import app.context.ResourceUtils
import sensorwrite.SensorWriteHandler
import app.sensor2.SensorType
import app.sensor2.SensorAssistMode
import app.sensor2.SensorBicycleBattery
import app.sensor2.SensorBicycleGear
import app.sensor2.SensorCadence
import app.sensor2.SensorHeartRate
import app.sensor2.SensorHumidity
import app.sensor2.SensorPower
import app.sensor2.SensorRange
import app.sensor2.SensorSpeed
import app.sensor2.SensorStrides
import app.sensor2.SensorTemperature
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.BicycleBatterySensor
import app.bluetooth3.SensorValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CancellationException
import locus.api.android.features.sensorAdapter.LocusBindContext
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds

/**
 * Bridges a single installed Locus sensor adapter service into the App's sensor framework.
 */
class SensorAdapterBridge(
    @JvmField val adapterInfo: AdapterDescriptor,
    private val settings: ScreenState,
    @JvmField val scopeProvider: SensorAdapter
) {

    /**
     * Set by bindAdapter2 once binding succeeds and cleared by stop(); readers copy it into a
     * local first, so a concurrent stop() cannot null it in the middle of a call.
     */
    @Volatile @JvmField var adapter: SensorAdapterParser? = null
    /**
     * Kept so that stop() can unbind the service later.
     */
    @Volatile private var connection: ServiceConnection? = null
    /**
     * True only after initWith returned 0; until then onDataReceived drops all data.
     */
    @Volatile @JvmField var ready = false


    /**
     * Type ids unknown to the codec are skipped. If an id appears twice, toMap keeps the last
     * entry.
     */
    // Private: its getter would clash on the JVM with getHandlers() below (the sensor values).
    private val handlers = settings.getItems()
        .mapNotNull { typeId ->
            val sensorType = SensorType.alternateCodec.value[typeId] ?: return@mapNotNull null
            // Codec types without a branch here also return null, so they are left out of the map
            // like unknown ids.
            val sensor = when (sensorType) {
                SensorAssistMode      -> ConfiguredSensor(true, 0)
                SensorBicycleBattery  -> BicycleBatterySensor(true)
                SensorBicycleGear     -> ConfiguredSensor('\u0000', 3)
                SensorCadence         -> ConfiguredSensor(true, 2)
                SensorHeartRate       -> ConfiguredSensor('\u0000', 4)
                SensorHumidity        -> ConfiguredSensor(true, 5)
                SensorPower           -> MeasureSensor(15)
                SensorRange           -> ConfiguredSensor('\u0000', 6)
                SensorSpeed           -> ConfiguredSensor(3, 7)
                SensorStrides         -> ConfiguredSensor('\u0000', 8)
                SensorTemperature     -> ConfiguredSensor(7, 9)
                else                  -> return@mapNotNull null
            }
            // Keyed by the raw type id from settings, which is the code onDataReceived looks up.
            // For example, an id the codec maps to SensorPower gets an entry holding
            // MeasureSensor(15).
            typeId to SensorEntry(sensorType, sensor)
        }
        .toMap()

    /**
     * Holds at most 64 pending requests, which start() sends to the device in order. When full, the
     * oldest one is dropped, so trySend never fails for lack of room. Once stop() cancels the
     * channel, later trySend calls fail silently.
     */
    @Volatile private var writeChannel: Channel<SensorRequest> =
        Channel(capacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Parallelism 1 makes writeBatch launches run one at a time, so one batch's requests enter the
     * channel without interleaving with another's.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Returns false if bindService throws or refuses. Otherwise it waits for the connection object
     * to deliver a parser and connection, stores both and returns initAdapter's result.
     */
    suspend fun bindAdapter2(context: Context): Boolean {
        val log = LoggerDefault.a

        // conn receives the continuation; a null result here means binding failed.
        val result = suspendCancellableCoroutine<Pair<SensorAdapterParser, ServiceConnection>?> { cont ->
            val intent = Intent("locus.api.android.ACTION_SENSOR_ADAPTER_PARSER").apply {
                // The explicit component targets only this adapter's service rather than any
                // service handling the action.
                component = adapterInfo.componentName
            }
            val conn = AdapterServiceConnection(cont, this, context)

            // A throwing bindService is treated like a refused one, so both cases reach the
            // logging and null-resume path below.
            val bound = try {
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            } catch (t: Throwable) {
                val category = LogCategories.sensors
                if (category.b.a <= 5) {
                    (Logger.a ?: log).c(
                        Logger.a(category, null),
                        "bindAdapter(), threw for adapter ${adapterInfo.id}",
                        t
                    )
                }
                false
            }

            if (!bound) {
                val category = LogCategories.sensors
                if (category.b.a <= 5) {
                    (Logger.a ?: log).c(
                        Logger.a(category, null),
                        "bindAdapter(), returned false for adapter ${adapterInfo.id}. " +
                                "Adapter declares the wrong action/permission/exported flag, " +
                                "or Locus doesn't hold com.dradenia.locus.permission.SENSOR_ADAPTER.",
                        null
                    )
                }
                // Errors are swallowed because conn may never have been registered with the
                // system.
                try { context.unbindService(conn) } catch (e: Throwable) {}
                cont.resume(null)
            } else {
                // If the caller is cancelled while waiting for the connection, the binding made
                // above is released.
                cont.invokeOnCancellation { try { context.unbindService(conn) } catch (e: Throwable) {} }
            }
        }

        if (result == null) return false

        val (adapter, connection) = result
        // Both are stored before init, so stop() can still unbind if initAdapter fails or times
        // out.
        this.adapter    = adapter
        this.connection = connection
        return initAdapter(adapter, context)
    }

    /**
     * Sends this app's identity and all known type codes to the parser and passes a write handler
     * only for write-capable categories. It returns false on timeout or any non-cancellation
     * exception, and otherwise returns whether the state was 0.
     */
    suspend fun initAdapter(parser: SensorAdapterParser, context: Context): Boolean {
        val log = LoggerDefault.a

        val pm = context.packageManager
        // A missing package entry or a null versionName becomes an empty string rather than
        // failing init.
        val versionName = runCatching {
            pm.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""

        // Lists the codes of every SensorType, not only the ones configured in settings.
        val ctx = LocusBindContext(
            1,
            context.packageName,
            versionName,
            ArrayList(SensorType.allTypes.value.map { it.code }),
        )

        // Read-only categories pass null, so the adapter has no handler for sending requests back.
        val requestHandler = if (settings.getCategory().supportsWrite)
            SensorWriteHandler(this)
        else
            null

        val initState = try {
            // TimeoutCancellationException is a CancellationException, so it must be caught before
            // the next clause. That clause rethrows ordinary cancellation so that a cancelled
            // caller still stops.
            withTimeout(5000.milliseconds) {
                parser.initWith(ctx, requestHandler)
            }
        } catch (e: TimeoutCancellationException) {
            val category = LogCategories.sensors
            if (category.b.a <= 5) {
                (Logger.a ?: log).c(
                    Logger.a(category, null),
                    "Adapter ${adapterInfo.id}: init() exceeded 5000ms; aborting",
                    null
                )
            }
            return false
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            val category = LogCategories.sensors
            if (category.b.a <= 5) {
                (Logger.a ?: log).c(Logger.a(category, null), "Adapter ${adapterInfo.id}: init() threw", t)
            }
            return false
        }

        val category = LogCategories.sensors
        if (category.b.a <= 4) {
            (Logger.instance ?: log).info(
                Logger.a(category, null),
                "Adapter ${adapterInfo.id}: init() returned ${initState.toStateName()} ($initState)"
            )
        }
        // For example, state 1 logs "INIT_NEED_USER_ACTION (1)" and leaves ready false; only 0
        // enables onDataReceived.
        ready = initState == 0
        return ready
    }

    /**
     * Hands data to the adapter's parser and stores the values it reads in their handlers; ignored
     * until the adapter has been initialised. A failed parse drops the data.
     */
    fun onDataReceived(name: String, data: ByteArray) {
        val parser = adapter
        if (!ready || parser == null) return
        // A fresh proxy is wrapped around the parser's binder on each call; an exception or a null
        // batch ends the call with nothing stored.
        val batch = runCatching {
            SensorAdapterParserProxy().apply { remote = parser.asBinder() }.parse(data, name, adapterInfo.id)
        }.getOrNull() ?: return
        // Codes without a configured handler are skipped, and each text is converted by its type's
        // decoder before it is stored.
        for ((code, text) in batch.values) {
            val entry = handlers[code] ?: continue
            entry.sensor.setValue(entry.type.decoder.invoke(text))
        }
    }

    /**
     * Needs the provider's scope; without one it logs and returns, so the callback never runs.
     */
    fun start(context: Context, callback: () -> Unit) {
        val scope = scopeProvider.getStatus()
        if (scope == null) {
            val category = LogCategories.sensors
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "AdapterBridge.start called before scope was initialised \u2014 skipping",
                    null
                )
            }
            return
        }
        // callback runs only after both binding and init succeed; the adapter's write requests
        // are then sent to the device until stop() cancels the channel.
        scope.launch {
            val ok = bindAdapter2(context)
            if (!ok) return@launch
            callback()
            // Sends queued requests in FIFO order, minus any dropped on overflow, and the loop
            // ends when stop() cancels the channel.
            for (request in writeChannel) scopeProvider.sendData(request.name, request.value)
        }
    }

    /**
     * Fields are copied and cleared, and the channel is cancelled before any unbinding, so
     * onDataReceived and writeBatch stop using the adapter immediately.
     */
    fun stop() {
        val conn    = connection
        val adapter = adapter
        val context = AppContextHolder.app.applicationContext
        val name    = this.scopeProvider.getName()

        this.adapter    = null
        this.connection = null
        ready           = false
        writeChannel.cancel()

        // With a parser present, the parser is stopped before its connection is unbound, both on
        // the companion scope, so stop() does not wait on the service. Failures of either step are
        // ignored.
        if (adapter != null) {
            scope.launch {
                try { adapter.stopParser() } catch (e: Throwable) {}
                try { conn?.let { context.unbindService(it) } } catch (e: Throwable) {}
            }
        } else {
            if (conn != null) {
                try { context.unbindService(conn) } catch (e: Throwable) {}
            }
        }
    }

    /**
     * Empty batches are ignored, and read-only categories log and drop every request. Otherwise
     * each request is copied into a new SensorRequest and queued for the sending loop in start().
     */
    fun writeBatch(values: ArrayList<SensorRequest>): Unit {
        if (values.isEmpty()) return
        if (!settings.getCategory().supportsWrite) {
            val category = LogCategories.sensors
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "Adapter ${adapterInfo.id}: dropping ${values.size} write(s) \u2014 ${settings.getCategory()} is read-only",
                    null
                )
            }
            return
        }

        // Without the provider's scope the batch is dropped silently.
        val writeScope = scopeProvider.getStatus() ?: return
        writeScope.launch(dispatcher) {

            values.forEach { request ->
                writeChannel.trySend(
                    SensorRequest(request.name, request.value)
                )
            }
        }
    }

    /**
     * Maps initWith's result to a name used only in the log; values outside 0 to 3 read "UNKNOWN".
     */
    private fun Int.toStateName(): String = when (this) {
        0    -> "INIT_OK"
        1    -> "INIT_NEED_USER_ACTION"
        2    -> "INIT_INCOMPATIBLE_API"
        3    -> "INIT_ERROR"
        else -> "UNKNOWN"
    }

    /**
     * Builds a new array on each call, ordered by the first appearance of each type id in
     * settings, since toMap keeps insertion order.
     */
    fun getHandlers(): Array<SensorValue> = handlers.values.map { it.sensor }.toTypedArray()

    companion object {
        // Shared by every bridge; SupervisorJob keeps one failed teardown from cancelling the
        // others.
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        // Creates a result with id -1, an empty title, no extra, and the resource string for code
        // as its message.
        @JvmStatic
        fun buildErrorResult(code: Int): AppHelpers {
            val text = ResourceUtils.getString(code)
            val result = AppHelpers(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
            result.title = ""
            result.message = text
            result.extra = null
            return result
        }
    }
}
