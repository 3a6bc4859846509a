package app.base

/**
 * Whether the application is up and running, as its lifecycle state tells.
 */
object AppStatus {

    /**
     * True while the app is alive in its lifecycle: secondary initialization has finished and it
     * is not being destroyed (see [AppLifecycleState.isAlive]).
     */
    @JvmStatic
    fun isActive(): Boolean = AppLifecycleState.derivedStateFlow.value.isAlive

    /**
     * True while the app is alive in its lifecycle; long background work (such as purging the tile
     * caches) checks it to stop once the app is being destroyed.
     */
    @JvmStatic
    fun isAlive(): Boolean = isActive()
}
