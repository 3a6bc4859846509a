/*
 * Converts a String to Int, returning null for unparsable or out-of-range text.
 */
package app.sensor2

class ToIntOrNullWrapper : Function1<String, Int?> {
    override fun invoke(value: String): Int? {
        return value.toIntOrNull()
    }

    companion object {
        val INSTANCE = ToIntOrNullWrapper()
    }
}
