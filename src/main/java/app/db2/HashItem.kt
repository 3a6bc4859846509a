package app.db2

/**
 * One row of a track's location chain, as [DbTracksProvider.sortLocationChain] records it: the
 * cursor position of the row and the ID of its location (the key the next location of the chain
 * names as its previous one).
 */
class HashItem {

    /** Position of the row in the cursor. */
    @JvmField
    var position: Int = 0

    /** ID of the location of the row. */
    @JvmField
    var lastUpdate: Long = 0L
}
