package app.bytes

/*
 * Reading numbers back from the big-endian bytes that app.convert's toBytes writes.
 */

/** The four bytes as a big-endian Int. */
fun ByteArray.asInteger(): Int {
    require(size == Int.SIZE_BYTES) { "Expected ${Int.SIZE_BYTES} bytes, got $size" }
    return ((this[0].toInt() and 0xff) shl 24) or
        ((this[1].toInt() and 0xff) shl 16) or
        ((this[2].toInt() and 0xff) shl 8) or
        (this[3].toInt() and 0xff)
}

/** The two bytes as a big-endian Short. */
fun ByteArray.asShort(): Short {
    require(size == Short.SIZE_BYTES) { "Expected ${Short.SIZE_BYTES} bytes, got $size" }
    return (((this[0].toInt() and 0xff) shl 8) or (this[1].toInt() and 0xff)).toShort()
}

/** The single byte of a one-byte array (the name is spelled as its callers use it). */
fun ByteArray.signle(): Byte {
    require(size == Byte.SIZE_BYTES) { "Expected ${Byte.SIZE_BYTES} byte, got $size" }
    return this[0]
}
