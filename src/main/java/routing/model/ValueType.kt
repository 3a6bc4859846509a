package routing.model

/**
 * Kind of a routing parameter's value ([RoutingParamValue.type]). [code] is the byte written
 * before the value in an encoded plan: 0 a one-byte boolean, 1 an 8-byte big-endian double,
 * 2 a 2-byte index into the plan's string table.
 */
enum class ValueType(val code: Byte) {
    BOOLEAN(0),
    FLOAT(1),
    ENUMERATION(2)
}
