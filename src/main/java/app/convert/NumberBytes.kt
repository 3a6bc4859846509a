package app.convert

import app.map.util.LocusUtils

/** The value as four big-endian bytes (read back by app.bytes.asInteger). */
fun Int.toBytes(): ByteArray = byteArrayOf(
    (this ushr 24).toByte(),
    (this ushr 16).toByte(),
    (this ushr 8).toByte(),
    this.toByte()
)

/** The value as two big-endian bytes (read back by app.bytes.asShort). */
fun Short.toBytes(): ByteArray {
    val value = this.toInt()
    return byteArrayOf((value ushr 8).toByte(), value.toByte())
}

/** The text cut to at most maxLength characters, ending with an ellipsis when cut. */
fun String.ellipsize(maxLength: Int): String = LocusUtils.ellipsize(maxLength, this)
