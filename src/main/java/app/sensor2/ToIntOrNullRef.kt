/*
 * Parses a String to Int, null for non-numeric or out-of-range input.
 */
package app.sensor2

class ToIntOrNullRef : Function1<String, Int?> {
    override fun invoke(p1: String): Int? {
        return p1.toIntOrNull()
    }

    companion object {
        val INSTANCE = ToIntOrNullRef()
    }
}
