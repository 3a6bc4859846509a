package iconcache

/**
 * What the refresh of the offline POI databases remembers for the process: [lastCount] is the
 * number of databases at the last icon validation (-1 before the first one).
 */
object IconSyncState {

    @Volatile
    @JvmStatic
    var lastCount: Int = -1
}
