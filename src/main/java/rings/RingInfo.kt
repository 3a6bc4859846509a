package rings

import org.locationtech.jts.geom.LineString

/**
 * What the noder keeps with each polygon ring's segments: the ring itself, its index among the
 * holes (-1 for a shell), the shell it belongs to (a shell is its own parent), the ring that owns
 * it and the rings nested in it (filled by a later analysis, null until then).
 */
class RingInfo {
    @JvmField
    var line: LineString? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var parent: RingInfo? = null

    @JvmField
    var owner: RingInfo? = null

    @JvmField
    var children: MutableList<RingInfo>? = null

    override fun toString(): String = "RingInfo(index=$index, line=$line)"
}
