/*
 * Parses a String to Long, null for non-numeric or out-of-range input.
 */
package app.sensor2

class ToLongOrNullRef : Function1<String, Long?> {
    override fun invoke(p1: String): Long? {
        return p1.toLongOrNull()
    }

    companion object {
        val INSTANCE = ToLongOrNullRef()
    }
}
