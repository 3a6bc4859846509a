package o

import app.geocache.GeocacheCode
import app.geocaching2.GeocachingUtils

/**
 * Reader of the "gc2:" geocache codes that points store (see [GeocacheCode.encode]): cache type,
 * state and flags. The geocache filter reads a cache's type and found/own state through it.
 */
class zzmo private constructor() {

    /**
     * The decoded [code], or null when the text is no "gc2:" code (as
     * [GeocachingUtils.parseGeocacheCode]).
     */
    fun RemoteActionCompatParcelizer(code: String?): GeocacheCode? =
        GeocachingUtils.parseGeocacheCode(code)

    companion object {
        /** The shared reader. */
        @JvmField
        val read = zzmo()
    }
}
