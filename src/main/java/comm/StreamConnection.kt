package comm

import android.bluetooth.BluetoothSocket

import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.bluetooth.device.BluetoothSensor
import controller.ControllerState
import datasource.DataSource
import weltatra.android.locus.core.utils.StreamUtils as IoUtils
import app.logging.LogCategories
import pointer.PointerHolder
import settings.Settings
import tasks.TaskFactory

import kotlinx.coroutines.coroutineScope

import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException

/**
 * Helper class, which provides connection to concrete device API.
 */
internal abstract class StreamConnection {

    // device owner
    @JvmField
    val owner: Any?

    // socket to device
    @JvmField
    val socket: Any?

    // input stream of data
    @JvmField
    var inputStream: Any?

    // output stream of data
    @JvmField
    val outputStream: Any?

    // indicator, if we are not finished connection
    @JvmField
    var busy: Boolean = false

    /**
     * Main constructor.
     */
    constructor(dev: BluetoothSensor?, sock: BluetoothSocket) {
        // store socket for later usage
        owner = dev
        // The socket is stored before the streams are opened, so close() can still close it if
        // opening them fails.
        socket = sock

        // initialize data streams
        var input: InputStream? = null
        // If opening the streams fails, output becomes null while input may already be set.
        // close() checks each one for null on its own.
        var output: BufferedOutputStream?
        try {
            input = sock.inputStream
            output = BufferedOutputStream(sock.outputStream)
        } catch (e: IOException) {
            val category = LogCategories.sensors
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "temp sockets not created", e)
            }
            output = null
        }

        inputStream = input
        outputStream = output
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a)
                .b(Logger.a(category, null), "init($sock), is: $input, os: $outputStream", null)
        }
    }

    /**
     * Constructor that only stores the given objects.
     */
    constructor(state: ControllerState, source: DataSource, settings: Settings) {
        // The fields keep these objects as given. close() casts them to stream and socket types,
        // so it expects an instance built by the socket constructor.
        this.owner = state
        this.socket = source
        this.inputStream = settings
        this.outputStream = TaskFactory(26)
    }

    /**
     * Runs the work in a coroutine scope, while the busy flag is set.
     */
    open suspend fun execute(source: DataSource) {
        // busy is reset in a finally, so it is cleared even if loop() throws.
        busy = true
        try {
            // coroutineScope returns only after loop() and any child coroutines have finished.
            coroutineScope {
                loop()
            }
        } finally {
            busy = false
        }
    }

    /**
     * Main connection loop for reading data from serial connection.
     */
    @Throws(IOException::class, InterruptedException::class, ParseException::class)
    abstract fun loop()

    /**
     * Closes all data streams and socket.
     */
    open fun close() {
        // close all input/output streams
        val input = inputStream as InputStream?
        if (input != null) IoUtils.closeQuietly(input)
        // Streams are closed before the socket, and a failure to close the socket is only logged.
        val output = outputStream as BufferedOutputStream?
        if (output != null) IoUtils.closeQuietly(output)

        // finally close socket itself
        try {
            (socket as BluetoothSocket).close()
        } catch (e: IOException) {
            val category = LogCategories.sensors
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "close(), connect socket failed", e)
            }
        }
    }

    companion object {

        @JvmStatic
        fun closeAll(infos: PointerHolder) {
            val events = infos.events
            val size = events.size
            // The size is read once, and each event is closed in index order.
            for (i in 0 until size) {
                events[i].close()
            }
        }
    }
}
