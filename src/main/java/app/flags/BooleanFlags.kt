package app.flags

import helpers.AppHelpers

/** Eight flags packed into one byte, the first flag in the highest bit. */
fun packBooleansToByte(flags: List<Boolean>): Byte = AppHelpers.packBooleansToByte(ArrayList(flags))

/** The eight flags of a byte packed by [packBooleansToByte], the highest bit first. */
fun packByteToBooleans(value: Byte): List<Boolean> = AppHelpers.unpackByteToBooleans(value)
