package advert

import java.util.UUID

/**
 * Content of one BLE advertisement, parsed from the raw scan record bytes: the service UUIDs the
 * device announces (complete and incomplete lists of 16-, 32- and 128-bit UUIDs). A malformed or
 * truncated record yields the UUIDs read up to the damaged part.
 */
class AdvertisementData(bytes: ByteArray) {

    /** Announced service UUIDs, in record order; short UUIDs are expanded on the Bluetooth base. */
    val serviceUuids: List<UUID> = parseServiceUuids(bytes)

    override fun toString(): String = "AdvertisementData(serviceUuids=$serviceUuids)"

    companion object {

        // AD types of the service UUID lists (incomplete / complete)
        private const val TYPE_UUID16_INCOMPLETE = 0x02
        private const val TYPE_UUID16_COMPLETE = 0x03
        private const val TYPE_UUID32_INCOMPLETE = 0x04
        private const val TYPE_UUID32_COMPLETE = 0x05
        private const val TYPE_UUID128_INCOMPLETE = 0x06
        private const val TYPE_UUID128_COMPLETE = 0x07

        /** Lower half of the Bluetooth base UUID 00000000-0000-1000-8000-00805F9B34FB. */
        private const val BASE_UUID_LSB = -0x7fffff7fa064cb05L // 0x800000805F9B34FB

        /** Fixed part of the upper half of the base UUID (the "-1000" group). */
        private const val BASE_UUID_MSB_LOW = 0x1000L

        private fun parseServiceUuids(bytes: ByteArray): List<UUID> {
            val result = ArrayList<UUID>()
            var index = 0
            // each AD structure: length (type + data), type, data
            while (index < bytes.size) {
                val length = bytes[index].toInt() and 0xff
                // a zero length marks the end of the significant part
                if (length == 0) {
                    break
                }
                val dataStart = index + 2
                val dataEnd = index + 1 + length
                if (dataEnd > bytes.size) {
                    break
                }
                when (bytes[index + 1].toInt() and 0xff) {
                    TYPE_UUID16_INCOMPLETE, TYPE_UUID16_COMPLETE ->
                        readShortUuids(bytes, dataStart, dataEnd, 2, result)
                    TYPE_UUID32_INCOMPLETE, TYPE_UUID32_COMPLETE ->
                        readShortUuids(bytes, dataStart, dataEnd, 4, result)
                    TYPE_UUID128_INCOMPLETE, TYPE_UUID128_COMPLETE -> {
                        var pos = dataStart
                        while (pos + 16 <= dataEnd) {
                            // little-endian: the first 8 bytes are the lower half
                            val lsb = readLittleEndian(bytes, pos, 8)
                            val msb = readLittleEndian(bytes, pos + 8, 8)
                            result.add(UUID(msb, lsb))
                            pos += 16
                        }
                    }
                }
                index = dataEnd
            }
            return result
        }

        /** 16- or 32-bit UUIDs (little-endian) expanded on the base UUID. */
        private fun readShortUuids(bytes: ByteArray, start: Int, end: Int, size: Int, out: MutableList<UUID>) {
            var pos = start
            while (pos + size <= end) {
                val value = readLittleEndian(bytes, pos, size)
                out.add(UUID((value shl 32) or BASE_UUID_MSB_LOW, BASE_UUID_LSB))
                pos += size
            }
        }

        private fun readLittleEndian(bytes: ByteArray, start: Int, count: Int): Long {
            var value = 0L
            for (i in count - 1 downTo 0) {
                value = (value shl 8) or (bytes[start + i].toLong() and 0xffL)
            }
            return value
        }
    }
}
