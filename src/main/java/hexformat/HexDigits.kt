package hexformat

/**
 * Two-character lowercase hex digits of every byte value, packed into one Int: the first digit's
 * ASCII code in bits 8-15, the second in the low byte ("0a" for 10 is 0x3061).
 */
object HexDigits {
    private const val DIGITS = "0123456789abcdef"

    @JvmField
    val BYTE_DIGITS: IntArray = IntArray(256) { value ->
        (DIGITS[value shr 4].code shl 8) or DIGITS[value and 0xf].code
    }
}
