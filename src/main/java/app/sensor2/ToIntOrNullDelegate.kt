/*
 * Converts a String to Int, or null when not numeric or out of range.
 */
package app.sensor2

class ToIntOrNullDelegate : Function1<String, Int?> {
    override fun invoke(value: String): Int? {
        return value.toIntOrNull()
    }

    companion object {
        val INSTANCE = ToIntOrNullDelegate()
    }
}
