package app.natives

/**
 * Native resources (handles of native libraries, e.g. an opened timezone or map database) that
 * stay open for the app's run. BaseActivity releases them when the app closes.
 *
 * BaseActivity's teardown is the only caller in the first commit; no file of it shows where such a
 * handle is kept open for the run (TimeZoneMapper, the one native handle, is closed after each use),
 * so nothing is held here yet.
 */
object NativeResources {

    private val resources = ArrayList<AutoCloseable>()

    /** Closes every held resource; a failing close does not stop the others. */
    @JvmStatic
    fun release() {
        val open = synchronized(resources) {
            ArrayList(resources).also { resources.clear() }
        }
        for (resource in open) {
            try {
                resource.close()
            } catch (e: Exception) {
                // already closed or broken: nothing else to release
            }
        }
    }
}
