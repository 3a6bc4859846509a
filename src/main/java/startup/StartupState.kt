package startup

/**
 * Start-up flags of this process, kept while the process lives.
 */
object StartupState {

    /**
     * True once the start screen has handed over to the main screen. A start screen created
     * again with this flag set and no live main screen treats the start-up state as stale.
     */
    @JvmField
    @Volatile
    var startScreenPassed: Boolean = false
}
