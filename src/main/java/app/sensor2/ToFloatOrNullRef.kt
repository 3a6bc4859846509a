/*
 * Converts a String to Float, yielding null for text that isn't numeric; INSTANCE reused.
 */
package app.sensor2

class ToFloatOrNullRef : Function1<String, Float?> {
    override fun invoke(p1: String): Float? {
        return p1.toFloatOrNull()
    }

    companion object {
        val INSTANCE = ToFloatOrNullRef()
    }
}
