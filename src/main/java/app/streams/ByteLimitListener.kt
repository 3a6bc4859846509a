package app.streams

import app.callback.StreamCallback

/**
 * Stops a copy once at least [maxBytes] bytes were written (checked after each whole chunk, so
 * the output may hold a little more; StreamUtils.readLimited cuts it back).
 */
class ByteLimitListener(private val maxBytes: Int) : StreamCallback() {

    private var written: Long = 0

    override fun trimCache(length: Int, total: Long) {
        written = total
    }

    override fun isEnabled(): Boolean = written >= maxBytes
}
