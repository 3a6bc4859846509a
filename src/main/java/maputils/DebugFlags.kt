package maputils

/**
 * Switches of the offline vector-map rendering. [enabled] is switched on when an offline map
 * renderer is built (app.loader.BaseMapRenderer) and stays on for the life of the process.
 */
object DebugFlags {

    @JvmField
    @Volatile
    var enabled: Boolean = false
}
