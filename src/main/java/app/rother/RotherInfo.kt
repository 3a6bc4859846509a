package app.rother

/**
 * Data of a track from a Rother hiking guide, read from the "rother" node of the track's
 * extensions.
 */
class RotherInfo {

    /** Difficulty of the route as the guide grades it ("difficulty"; 0 when not given). */
    var diff: Int = 0
}
