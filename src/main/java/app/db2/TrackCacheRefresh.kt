package app.db2

/**
 * Brings the caches that the tracks database keeps beside its table up to date after the table
 * changed (a track inserted, track ids renumbered): the item counts per folder and the ids of the
 * visible tracks are written to their cache files, so that the next start reads what the table
 * now holds. A count that was dropped is counted again on its next use.
 */
internal fun DbTracksProvider.refreshTrackCache() {
    itemsCounter.saveCounts()
    synchronized(itemsVisibility.lock) {
        itemsVisibility.saveVisibleItems2()
    }
}
