/*
 * Parses a String to Int, returning null for non-numeric or out-of-range text.
 */
package app.sensor2

class ToIntOrNullAdapter : Function1<String, Int?> {
    override fun invoke(value: String): Int? {
        return value.toIntOrNull()
    }

    companion object {
        val INSTANCE = ToIntOrNullAdapter()
    }
}
