/*
 * Parses a String to Int, yielding null for unparsable or out-of-range text; INSTANCE shared.
 */
package app.sensor2

class ToIntOrNullFunction : Function1<String, Int?> {
    override fun invoke(p1: String): Int? {
        return p1.toIntOrNull()
    }

    companion object {
        val INSTANCE = ToIntOrNullFunction()
    }
}
