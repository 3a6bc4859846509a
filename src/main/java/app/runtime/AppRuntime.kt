package app.runtime

/**
 * Process-wide run-time flags.
 */
object AppRuntime {

    /**
     * Set to true once the main (map) activity has been created in this process; it stays true for
     * the rest of the process.
     */
    @JvmField
    @Volatile
    var mainActivityCreated = false
}
