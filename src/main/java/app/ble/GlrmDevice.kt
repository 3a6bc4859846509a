package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.ConnectionState
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.coroutines2.CoroutineTaskRunner
import app.logging.LogCategories
import app.error.ErrorInfo
import app.sensor.SensorController
import app.wms.tiles.ActionFunction
import tracking.TrackState
import tracking.TrackerCallback
import archive.CompressionType
import archive.Compressor
import ble.gatt.CharacteristicUuid as GattCharacteristicUuid
import ble.gatt.ServiceUuid as GattServiceUuid
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import json.JsonWriterConfig
import json.JsonObject
import locus.api.objects.extra.Location

/**
 * GLRM GNSS receiver compression implementation for BLE sensor communication.
 *
 * Represents a GNSS receiver that communicates via two GATT characteristics
 * (broadcast and configuration) and accepts correction data on a third one.
 * Implements a frame-based protocol with compression and chunking for
 * transmission over limited-bandwidth BLE connections.
 *
 * Frame Protocol:
 * 1. Frames wrapped with delimiters (0x7E) at start and end
 * 2. Escape sequence (0x7D) for delimiter and escape bytes in data
 * 3. Payload is compressed using DEFLATE before framing
 *
 * Chunking:
 * Frames are split into multiple BLE writes with a fixed chunk size.
 *
 * Buffer Management:
 * Maintains separate receive buffers for broadcast and configuration characteristics.
 *
 */
public class GlrmDevice(sensorController: SensorController) :
        GattSessionBase(sensorController), TrackerCallback {
    /** Location of the device, cleared when not tracking. */
    var lastLocation: Location? = null

    /** MTU size requested after the device is connected. */
    private val mtuSize = 247

    /** Maximum size for each fragment in BLE write */
    private val chunkSize = 244

    /** Header value of the device. */
    @JvmField
    public val headerBuffer = MeasureSensor(6, 0)

    override fun locationValue(): MeasureSensor = headerBuffer

    /** Data value of the device. */
    @JvmField
    public val dataBuffer = MeasureSensor(12, 0)

    override fun gnssStatusValue(): MeasureSensor = dataBuffer

    /** Tracking state handler of the device. */
    @JvmField
    public val codec: TrackState =
            TrackState(sensorController, ::enableTiltCompensation, ::onCmdCallback)

    override fun getTrackState(): TrackState = codec

    /** The Moshi that reads the broadcast frames (BroadcastHandler), built on first use. */
    @JvmField
    val cache: Lazy<com.squareup.moshi.Moshi> = lazy { BroadcastObjectAdapter.createMoshi() }

    /** Announces new values of the device (satellites, tilt state) to its listeners. */
    fun notifyChanged() = notifyDataChanged()

    /** Characteristics used by the GLRM device */
    public override fun getRequiredCharacteristics() =
            arrayOf(
                    GattCharacteristicUuid.GLRM_GNSS_BROADCAST,
                    GattCharacteristicUuid.GLRM_GNSS_CONFIGURATION
            )

    /** The flag used to delimit the beginning and end of a frame. */
    private val delimiter: Byte = 0x7E.toByte()

    /** The flag used to escape the delimiter or escape byte within the data. */
    private val escapeByte: Byte = 0x7D.toByte()

    /** Maximum Bluetooth LE frame size to prevent memory overuse */
    private val maxBufferSize = 32 * 1024

    /** Buffer for broadcast characteristic data chunks. */
    private val broadcastBuffer = ArrayList<Byte>()

    /** Buffer for configuration characteristic data chunks. */
    private val configBuffer = ArrayList<Byte>()

    /**
     * Parses incoming BLE data fragments into complete frames and passes them to the [onFrame]
     * lambda.
     *
     * Accumulates incoming data bytes into [buffer], detecting frame boundaries using
     * [delimiter]. Handles [escapeByte] sequences within frames. When a complete frame is
     * received, it is decompressed and handed to [onFrame].
     *
     * @param buffer Accumulated bytes for the current frame being decoded.
     * @param data New data fragment received from BLE characteristic.
     * @param logPrefix Identifier for logging (e.g., "broadcast", "configuration").
     * @param onFrame Callback for processing complete decoded frames.
     */
    fun parseFrames(
            buffer: ArrayList<Byte>,
            data: ByteArray,
            logPrefix: String,
            onFrame: (String) -> Unit,
    ) {
        // A delimiter both closes the current frame and opens the next one, so two delimiters in a
        // row (7E 7E) leave an empty buffer, which is skipped. Bytes stay escaped in the buffer
        // until a delimiter arrives, and are unescaped once per complete frame.
        for (byte in data) {
            when {
                byte == delimiter -> {
                    if (buffer.isNotEmpty()) {
                        val raw = buffer.toByteArray()
                        val frame = ArrayList<Byte>()
                        var nextEscaped = false
                        for (b in raw) {
                            when {
                                nextEscaped -> {
                                    // The byte after an escape is restored by XOR with 0x7D. For
                                    // example, 7D 03 decodes to 0x7E and 7D 00 decodes to 0x7D. A
                                    // trailing escape with nothing after it adds nothing to the
                                    // frame.
                                    frame.add((b.toInt() xor escapeByte.toInt()).toByte())
                                    nextEscaped = false
                                }
                                b == escapeByte -> nextEscaped = true
                                else -> frame.add(b)
                            }
                        }
                        // The buffer is cleared before decoding, so a frame that fails to
                        // decompress, or a callback that throws, cannot leave stale bytes. The
                        // next byte starts a new frame.
                        buffer.clear()
                        // A failure to decompress, or any exception from onFrame, drops only this
                        // frame. The loop carries on with the remaining bytes of data.
                        try {
                            onFrame(Compressor.decompressToString(frame.toByteArray(), CompressionType.DEFLATE).trim())
                        } catch (e: Exception) {
                            logW("GLRM $logPrefix frame decode failed " +
                                            "(${e.javaClass.simpleName}: ${e.message}); resyncing", LogCategories.sensors, 
                            )
                        }
                    }
                }
                else -> {
                    buffer.add(byte)
                    // Check if the buffer has exceeded the controlled size (potential loss of the
                    // opening tag)
                    if (buffer.size > maxBufferSize) {
                        logW("GLRM $logPrefix frame buffer exceeded ${maxBufferSize}B " +
                                        "without delimiter — resyncing (data lost)", LogCategories.sensors, 
                        )
                        buffer.clear()
                    }
                }
            }
        }
    }

    public override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        // Frames can span several notifications, so both buffers persist between calls. This lock
        // is the same one sendConfiguration takes.
        synchronized(this) {
            when (characteristic.uuid) {
                // Each characteristic has its own buffer, so notifications that arrive interleaved
                // on the two characteristics never mix their bytes.
                GattCharacteristicUuid.GLRM_GNSS_BROADCAST.uuid -> parseFrames(broadcastBuffer, data, "broadcast", ::onLocationCallback)
                GattCharacteristicUuid.GLRM_GNSS_CONFIGURATION.uuid -> parseFrames(configBuffer, data, "configuration", ::onAppLogCallback)
                else -> return false
            }
            return true
        }
    }

    /**
     * Creates encoded frame with compression and chunking for transmission.
     *
     * Compresses the message and wraps it in a frame with delimiters and escape sequences,
     * then splits into chunks for multiple BLE write operations.
     *
     * @param message Text message to encode
     * @return Array of byte arrays ready for BLE transmission
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun encodeFrames(message: String): Array<ByteArray> {
        // Compressing the message
        val data = Compressor.compress(message, CompressionType.DEFLATE)
        // This logs the whole plain-text message plus the compressed bytes in hex.
        logD("createFrame($message), compressed: ${data.toHexString()}", LogCategories.sensors)

        // Preparing the frame for sending
        val frame = ArrayList<Byte>()
        // Every frame carries a delimiter at both ends. The receiver treats back-to-back
        // delimiters between frames as an empty frame and skips it.
        frame.add(delimiter)
        // Component processing for escape sequences
        val componentProcessed = data
                .flatMap {
                    when (it) {
                        // Escaping is applied only to the compressed payload, never to the
                        // delimiters added around it. 0x7E is sent as 7D 03 and 0x7D as 7D 00,
                        // which matches the XOR in parseFrames.
                        delimiter, escapeByte -> listOf(escapeByte, (it.toInt() xor escapeByte.toInt()).toByte())
                        else -> listOf(it)
                    }
                }
        // Adding a processed component
        frame.addAll(componentProcessed)
        // Adding the end of the frame
        frame.add(delimiter)
        // The last chunk may be shorter than chunkSize. For example, a 500-byte frame becomes
        // chunks of 244, 244 and 12.
        val frameResult = frame.toByteArray().toList()
        // Dividing into parts to send
        val listResult =
                frameResult.windowed(
                        chunkSize,
                        chunkSize,
                        true,
                ) { chunk ->
                    chunk.toByteArray()
                }
        logD("createFrameChunked(${data.size}, split to ${listResult.size} > [${listResult.joinToString { it.size.toString() }}]", LogCategory.CORE, 
        )

        listResult.forEachIndexed { index, chunk ->
            logD("  chunk $index, data: ${chunk.toHexString()}", LogCategories.sensors)
        }

        // Return the converted result
        return listResult.toTypedArray()
    }

    /**
     * Encodes and sends device configuration via BLE write.
     *
     * Serializes JSON configuration, compresses it, and writes to configuration characteristic.
     * Uses chunked write if configuration exceeds chunk size.
     *
     * @param configJson JSON configuration object to send
     */
    public fun sendConfiguration(configJson: JsonObject) {
        synchronized(this) {
            val deviceGatt = gatt
            // If there is no GATT or no GLRM service, nothing is written and the caller gets no
            // signal.
            if (deviceGatt != null) {
                val service = deviceGatt.getService(GattServiceUuid.GLRM_GNSS.uuid)
                if (service != null) {
                    val characteristic =
                            service.getCharacteristic(GattCharacteristicUuid.GLRM_GNSS_CONFIGURATION.uuid)
                    // Send the frame
                    addActionWriteCharacteristics(characteristic, encodeFrames(JsonObject.toJsonString(configJson, JsonWriterConfig.DEFAULT)))
                }
            }
        }
    }

    /** [sendConfiguration] under the name the tilt-compensation commands use. */
    fun sendCommand(command: JsonObject) = sendConfiguration(command)

    override suspend fun write(data: ByteArray): ErrorInfo {
        val deviceGatt = gatt

        // Preparing the characteristic to send
        val service =
                deviceGatt
                        ?.getService(GattServiceUuid.GLRM_GNSS.uuid)
                        ?: return ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                            title = ""
                            message = ""
                            extra = null
                        }
        val characteristic =
                service.getCharacteristic(GattCharacteristicUuid.GLRM_GNSS_CORRECTION_DATA.uuid)

        // Dividing into parts to send
        val dataChunks = data.toList().windowed(chunkSize, chunkSize, true)

        // Send each chunk
        if (dataChunks.isNotEmpty()) {
            dataChunks.forEach {
                val result = addActionWriteCharacteristics(characteristic, arrayOf(it.toByteArray()))
                // Sending stops at the first chunk that addWriteActions rejects. Chunks already
                // added before it stay queued.
                if (!result) {
                    return ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        message = ""
                        extra = null
                    }
                }
            }
        }

        // Success means every addWriteActions call returned true.
        return ErrorInfo.ok()
    }

    /** Handles one frame of the broadcast characteristic (JSON: location, satellites, tilt state). */
    fun onLocationCallback(frame: String) {
        BroadcastHandler(this, 0).invoke(frame)
    }

    /** Handles one frame of the configuration characteristic (JSON: the device's answers). */
    fun onAppLogCallback(frame: String) {
        BroadcastHandler(this, 1).invoke(frame)
    }

    /** Asks the device to switch tilt compensation on, with the antenna pole height in metres. */
    fun enableTiltCompensation(poleHeight: Float): Any? = BroadcastHandler(this, 2).invoke(poleHeight)

    /** Asks the device to switch tilt compensation off. */
    fun onCmdCallback(): Any? = ActionFunction(this, 23).invoke()

    public override val isActive get() = true

    public override fun onDeviceConnected(address: String?, gattName: String) {
        super.onDeviceConnected(address, gattName)
        val gatt = this.gatt
        if (gatt != null) {
            // A 247-byte MTU leaves 244 bytes of payload after the 3-byte ATT write header, so
            // each chunk fits in a single write.
            gatt.requestMtu(mtuSize)
        }
    }

    /**
     * Handles BLE connection state changes.
     *
     * Forwards state to [codec] and clears position data and frame buffers
     * when the device is not tracking.
     *
     * @param state New BLE connection state.
     */
    public override fun onStateChanged(state: ConnectionState) {
        codec.updateState(state)

        // Clear location data when not tracking
        if (state != ConnectionState.TRACKING_DATA) {
            // This runs on every state other than TRACKING_DATA. It stops a partial frame from an
            // earlier session from being joined to bytes received later.
            lastLocation = null
            broadcastBuffer.clear()
            configBuffer.clear()
        }
    }

    /**
     * Returns all sensor value containers for this device.
     *
     * Includes header and data buffers, plus the two values of [codec].
     *
     * @return Array of all GLRM sensor values
     */
    public override fun getRequiredValues(): Array<SensorValue> =
            arrayOf(headerBuffer, dataBuffer, codec.statusSensor, codec.messageSensor)
}
