package app.map.layers

/**
 * The online maps known to [OnlineManager], looked up by provider id (the map overlay remembers
 * an online overlay as "O" and this id).
 */
object OnlineMapSources {

    /** The online map with [providerId], created on first use; null for an unknown id. */
    @JvmStatic
    fun getById(providerId: Int): OnlineMapLayer? {
        return OnlineManager.INSTANCE.getMap(providerId)
    }
}
