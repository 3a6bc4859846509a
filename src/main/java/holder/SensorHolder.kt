package holder

import app.bluetooth3.MeasureSensor
import app.locus.util.AppHelpers
import app.nmea.GgaMessage
import app.nmea.NmeaMessage
import app.nmea.parser.NmeaSentenceParser
import app.values.LazyValue
import locus.api.objects.extra.Location
import nmea2.MessageListener

/**
 * Values and NMEA reader of a plain GNSS receiver that sends standard NMEA text (a Bluetooth or
 * network stream, a BLE text characteristic): the receiver's satellites ([primary]) and location
 * ([secondary]), and the listener ([trackerLazy]) that fills both from the received text.
 *
 * Every fresh fix goes to [onLocation] of the receiver before it is published in [secondary].
 *
 * @param kind kind of the receiver's source as its handler numbers it (3: the plain receivers)
 */
abstract class SensorHolder(@JvmField val kind: Int) {

    /** Satellites of the receiver (list of GnssSatellite). */
    @JvmField
    val primary = MeasureSensor(12, 0.toByte())

    /** Location of the receiver. */
    @JvmField
    val secondary = MeasureSensor(6, 0.toByte())

    /** [primary] under the name the BLE receivers use. */
    val primaryValue: MeasureSensor
        get() = primary

    /** [secondary] under the name the BLE receivers use. */
    val secondaryValue: MeasureSensor
        get() = secondary

    /**
     * Reader of the receiver's NMEA text ([NmeaListener]), created on first use: GGA gives the
     * location, GSV/GSA the satellites, GST the accuracy.
     */
    @JvmField
    val trackerLazy = LazyValue { createListener() }

    /** [trackerLazy] with its type, for Kotlin callers. */
    @Suppress("UNCHECKED_CAST")
    val lazyTracker: Lazy<NmeaListener>
        get() = trackerLazy as Lazy<NmeaListener>

    /** A fresh fix [location] of the receiver, before it is published. */
    abstract fun onLocation(location: Location)

    /** The receiver is released: its connection is closed. */
    abstract fun release()

    private fun createListener(): NmeaListener {
        return NmeaListener().apply {
            parsers.add(NmeaSentenceParser(NmeaSentenceParser.TYPE_GGA))
            parsers.add(NmeaSentenceParser(NmeaSentenceParser.TYPE_GSA))
            parsers.add(NmeaSentenceParser(NmeaSentenceParser.TYPE_GST))
            parsers.add(NmeaSentenceParser(5, NmeaSentenceParser.TYPE_GSV))
        }
    }

    /**
     * Turns the receiver's NMEA stream into [secondary] (locations of GGA fixes) and [primary]
     * (satellites in view).
     */
    inner class NmeaListener : MessageListener(true) {

        /** Hands received [text] (any chunk of the stream) to the reader. */
        fun parse(text: String) {
            onData(text)
        }

        override fun onMessage(message: NmeaMessage) {
            if (message is GgaMessage) {
                val location = AppHelpers.toLocation(message) ?: return
                // adds the satellite state (DOPs, accuracy) to the fix
                onLocation(location)
                this@SensorHolder.onLocation(location)
                secondary.setValue(location)
            }
        }

        override fun onBatch(satellites: ArrayList<*>) {
            primary.setValue(satellites)
        }
    }
}
