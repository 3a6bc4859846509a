/*
 * Parses a String to Float, or null when not a number; INSTANCE is reusable.
 */
package app.sensor2

class ToFloatOrNullDelegate : Function1<String, Float?> {
    override fun invoke(value: String): Float? {
        return value.toFloatOrNull()
    }

    companion object {
        val INSTANCE = ToFloatOrNullDelegate()
    }
}
