/*
 * Parses a String to Float, returning null for non-numeric text; INSTANCE is shared.
 */
package app.sensor2

class ToFloatOrNullAdapter : Function1<String, Float?> {
    override fun invoke(value: String): Float? {
        return value.toFloatOrNull()
    }

    companion object {
        val INSTANCE = ToFloatOrNullAdapter()
    }
}
