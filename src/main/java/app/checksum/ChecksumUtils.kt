package app.checksum

/**
 * Checksums of the text lines that serial (Bluetooth) devices send.
 */
object ChecksumUtils {

    /** Generator polynomial of the plain CRC-8 (x^8 + x^2 + x + 1). */
    private const val CRC8_POLYNOMIAL = 0x07

    /**
     * CRC-8 of the line part before the '*' as the Stonex devices append it: the plain CRC-8
     * (polynomial 0x07, initial value 0, no reflection) over the bytes of [payload], written as two
     * upper-case hex digits, such as "0A". Callers compare it ignoring case.
     */
    @JvmStatic
    fun crc8Stonex(payload: String): String {
        var crc = 0
        for (b in payload.toByteArray(Charsets.US_ASCII)) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) {
                    ((crc shl 1) xor CRC8_POLYNOMIAL) and 0xFF
                } else {
                    (crc shl 1) and 0xFF
                }
            }
        }
        return String.format("%02X", crc)
    }
}
