package gnss

/**
 * Satellite counts of the last GNSS status: [used] = satellites used in the fix, [total] = all
 * satellites reported. Mutable: the GNSS source manager resets and recounts them on every status.
 */
class GnssCounts(
    var used: Int,
    var total: Int,
)
