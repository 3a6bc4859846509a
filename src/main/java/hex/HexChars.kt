package hex

/** Digits of the hexadecimal notation, indexed by their value (0..15). */
object HexChars {

    @JvmField
    val digits: CharArray = "0123456789abcdef".toCharArray()
}
