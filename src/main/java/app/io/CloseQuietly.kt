package app.io

import java.io.Closeable

/**
 * Closes this stream / cursor, ignoring any error while closing (for finally blocks, where a
 * failing close must not hide the real outcome).
 */
fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: Exception) {
        // closing is best effort
    }
}
