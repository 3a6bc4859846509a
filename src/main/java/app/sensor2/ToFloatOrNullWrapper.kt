/*
 * Parses a String to Float, returning null for unparsable text; INSTANCE is shared.
 */
package app.sensor2

class ToFloatOrNullWrapper : Function1<String, Float?> {
    override fun invoke(value: String): Float? {
        return value.toFloatOrNull()
    }

    companion object {
        val INSTANCE = ToFloatOrNullWrapper()
    }
}
