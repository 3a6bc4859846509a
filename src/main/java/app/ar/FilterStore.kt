package app.ar

/**
 * Four mutable slots of filter state, as ArMarkerViewModel keeps them: the marker smoothing
 * (kind 19: marker list, ENU rows, distances, bearings) and the heading trust state (kind 20:
 * degraded since, last change, last sample, current trust). The users cast each slot to the type
 * they stored in it; [kind] tells the two uses apart.
 */
class FilterStore(val kind: Int) {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null
}
