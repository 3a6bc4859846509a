package assembly

import java.io.ByteArrayOutputStream

/**
 * Joins the chunks of one notification stream into whole packets. From its caller
 * (app.ble.QStarzGnssParser): each chunk is written to [buffer], a chunk shorter than the full
 * 20-byte size closes the packet (the caller takes the bytes and resets the buffer), and the
 * caller resets it when it grows past 256 bytes or the session ends.
 */
class PacketAssembler {

    /** Bytes collected since the last complete packet. */
    val buffer: ByteArrayOutputStream = ByteArrayOutputStream()
}
