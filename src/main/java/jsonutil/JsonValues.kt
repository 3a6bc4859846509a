package jsonutil

/**
 * Typed reads of values from a parsed JSON object (json.JsonObject is a map of its members).
 */
object JsonValues {

    /**
     * The member [key] as a boolean: a JSON boolean as it is, the strings "true"/"false" (any
     * case), a number as non-zero. A missing member, null or any other value gives [defaultValue].
     */
    @JvmStatic
    fun getBoolean(node: Map<*, *>, key: String, defaultValue: Boolean): Boolean {
        return when (val value = node[key]) {
            is Boolean -> value
            is String -> when {
                value.equals("true", ignoreCase = true) -> true
                value.equals("false", ignoreCase = true) -> false
                else -> defaultValue
            }
            is Number -> value.toDouble() != 0.0
            else -> defaultValue
        }
    }
}
