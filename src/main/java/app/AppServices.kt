package app

import app.directions.ComputeTypeRegistry

/**
 * The app's shared services, as the navigation-source preference reaches them.
 */
object AppServices {

    @JvmStatic
    fun get(): AppServices = this

    /**
     * The routers: the registry that creates, caches and describes every route source. Reading
     * it makes sure the registry is set up before a router is looked up.
     */
    val routerManager: ComputeTypeRegistry
        get() = ComputeTypeRegistry.INSTANCE
}
