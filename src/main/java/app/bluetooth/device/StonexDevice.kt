package app.bluetooth.device

import android.bluetooth.BluetoothSocket
import app.bluetooth3.ConnectionState
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.nmea.parser.NmeaSentenceParser
import app.checksum.ChecksumUtils
import app.error.ErrorInfo
import app.logging.LogCategories
import app.sensor.SensorController
import tracking.TrackState
import tracking.TrackerCallback
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import comm.StreamConnection
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

/**
 * Stonex GNSS device connected over classic Bluetooth.
 *
 * @param sensorController controller of the sensor
 */
internal class StonexDevice(
    sensorController: SensorController
) : BluetoothSensor(sensorController),
    TrackerCallback {

    // GNSS buffers
    val shortBufferSet = MeasureSensor(6)
    val longBufferSet = MeasureSensor(12)

    override fun locationValue(): MeasureSensor = shortBufferSet

    override fun gnssStatusValue(): MeasureSensor = longBufferSet

    // initiated lazily when needed
    val lazyDelegate = lazy(ProviderFactory(this, 0))

    // buffer for handling data
    val throttle = NmeaSentenceParser(2, 4)

    // stored status for polling
    private val streamProvider =
        TrackState(sensorController, { this }, ProviderFactory(this, 1))

    override fun getTrackState(): TrackState = streamProvider

    val additionalBufferSet = MeasureSensor(6)

    // local storage for write commands queries - used for syncing
    // BluetoothDataReader records the GET paths it sends here, so it is a field Java reads.
    @JvmField
    val sentCommands = ConcurrentHashMap.newKeySet<String>()

    override val isActive: Boolean
        get() = true

    /**
     * Create data reader adjusted to given [BluetoothSocket]
     */
    override fun createManager(socket: BluetoothSocket): StreamConnection {
        return BluetoothDataReader(
            this,
            socket,
            4, false
        )
    }

    override fun createHandlers(): Array<SensorValue> {
        val trackState = streamProvider
        return arrayOf(
            shortBufferSet,
            longBufferSet,
            additionalBufferSet,
            trackState.primaryBufferSet,
            trackState.secondaryBufferSet
        )
    }

    override suspend fun write(data: ByteArray): ErrorInfo {
        return BluetoothSensor.writeData2(this, data)
    }

    /**
     * Callback about change of connection state.
     */
    override fun onStateChanged(state: ConnectionState) {
        // pass to state info provider
        streamProvider.onStateChanged(state)

        when (state) {
            // we are connected, make initial query
            ConnectionState.TRACKING_DATA -> {
                // The one-time setup runs in its own coroutine. It is not kept as a Job, so later
                // state changes do not cancel it.
                launchJob { StatusPollCoroutine(2, this@StonexDevice).run() }

                // Cancelling first keeps at most one polling loop running when TRACKING_DATA is
                // reported more than once.
                trackingJob?.cancel()
                trackingJob = launchJob { StatusPollCoroutine(1, this@StonexDevice).run() }
            }

            // stop polling in any other state
            else -> {
                // Any state other than TRACKING_DATA stops polling. Calling this with no active
                // job does nothing.
                trackingJob?.cancel()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // COMMUNICATION METHODS
    ///////////////////////////////////////////////////////////////////////////
    suspend fun queryCommand(cmd: String) {
        // The upper-cased form is used only for the lookup. The command is sent in the case the
        // caller gave.
        val regCmd = cmd.uppercase()
        if (sentCommands.contains(regCmd)) {
            return
        }

        BluetoothSensor.writeLine(this, "GET,$cmd")
    }

    private var trackingJob: Job? = null

    companion object {

        // helper method
        @JvmStatic
        fun parseChecksummedFields(line: String): Array<String>? {
            // we have to have checksum to parse NMEA string
            val asteriskPos = line.indexOf('*')
            // The asterisk must come after the first character and must be followed by at least
            // one character. "*AB" and "$GGA*" are both rejected.
            val checksumValid = if (asteriskPos > 0 && asteriskPos < line.length - 1) {
                val payloadPart = line.substring(0, asteriskPos)
                val checkSumPart = line.substring(asteriskPos + 1).trim()
                // do CRC8 sum and prepare for further processing
                checkSumPart.length == 2 &&
                        ChecksumUtils.crc8Stonex(payloadPart).equals(checkSumPart, ignoreCase = true)
            } else {
                false
            }

            if (!checksumValid) {
                // wrong checksum
                val category = LogCategories.sensors
                // The warning is only built when the sensor log level priority is 5 or lower.
                if (category.level.priority <= 5) {
                    (Logger.instance ?: LoggerDefault)
                        .w(Logger.tag(category, null), "stonex CRC8 mismatch, dropping: $line", null)
                }
                return null
            }

            // This drops the leading character and everything from the asterisk on. "$GGA,1*XX"
            // gives ["GGA", "1"], while "$GGA*XX" gives a single field and returns null.
            return line.substring(1, line.indexOf('*'))
                .split(',')
                .toTypedArray()
                .takeIf {
                    // check if there might be rest of data
                    it.size >= 2
                }
        }
    }
}
