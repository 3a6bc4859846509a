/*
 * Wraps a RoutingParam with a short index for its key and an optional short index for a string
 * value, comparing and hashing by all three fields.
 */
package routing.model

class RoutingParamIndexed(val keyIndex: Short, val stringValueIndex: Short?, val param: RoutingParam) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingParamIndexed) return false

        if (keyIndex != other.keyIndex) return false
        if (stringValueIndex != other.stringValueIndex) return false

        return param == other.param
    }

    override fun hashCode(): Int {
        var result = keyIndex.hashCode()
        // A null stringValueIndex hashes as 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (stringValueIndex?.hashCode() ?: 0)
        result = 31 * result + param.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoutingParamIndexed(keyIndex=$keyIndex, " +
                "stringValueIndex=$stringValueIndex, param=$param)"
    }
}
