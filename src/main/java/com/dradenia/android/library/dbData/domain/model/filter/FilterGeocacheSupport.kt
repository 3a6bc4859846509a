package com.dradenia.android.library.dbData.domain.model.filter

import app.geocache.GeocacheCode
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData
import locus.api.objects.geocaching.GeocachingAttribute

// Values that FilterGeocache reads from the geocache data of this version.

/** Cache type of the code (its size field holds the cache type, see PointLabelFinder). */
internal fun GeocacheCode.cacheType(): Int = size

/** The cache's attributes. */
internal val GeocachingSimpleData.geocachingAttributes: List<GeocachingAttribute>
    get() = attributes.filterIsInstance<GeocachingAttribute>()

/**
 * Whether the cache has computed (solved) coordinates. The simple data of this version stores no
 * such flag (layout 6 ends with the attributes), so no cache counts as computed.
 */
internal val GeocachingSimpleData.hasComputedCoordinates: Boolean
    get() = false
