package route

/**
 * The via points of a track: the [indexes] of the track points that are via points. [EMPTY]
 * holds none.
 */
class ViaPoints(@JvmField val indexes: IntArray) {

    companion object {
        /** No via points. */
        @JvmField
        val EMPTY = ViaPoints(IntArray(0))
    }
}
