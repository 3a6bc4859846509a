/*
 * Pairs a key with a typed RoutingParamValue as a value object; two params are equal only when
 * both key and value match, and the hash mixes both.
 */
package routing.model

class RoutingParam(val key: String, val value: RoutingParamValue) {
    override fun hashCode(): Int = 31 * key.hashCode() + value.hashCode()

    override fun toString(): String {
        return "RoutingParam(key=$key, value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoutingParam && key == other.key && value == other.value
    }
}
