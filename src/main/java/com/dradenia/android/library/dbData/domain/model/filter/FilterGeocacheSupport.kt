package com.dradenia.android.library.dbData.domain.model.filter

import app.geocache.GeocacheCode
import app.geocache.GeocacheStatusType
import app.listing.ListItemParams
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData
import locus.api.objects.geocaching.GeocachingAttribute

// Members that FilterGeocache calls under the names of the geocache data of its version, on the
// classes of this one.

/** Cache type of the code (its size field holds the cache type, see PointLabelFinder). */
internal fun GeocacheCode.MediaBrowserCompatItemReceiver(): Int = size

/** State of the cache (basic, found, not found, own). */
internal fun GeocacheCode.AudioAttributesImplApi21Parcelizer(): GeocacheStatusType = type

/** Id of the attribute. */
internal fun GeocachingAttribute.RemoteActionCompatParcelizer(): Int = id

/** Whether the attribute is set positive (true) or negative (false). */
internal fun GeocachingAttribute.AudioAttributesCompatParcelizer(): Boolean = isPositive

/** The cache's attributes. */
internal val GeocachingSimpleData.write: List<GeocachingAttribute>
    get() = attributes.filterIsInstance<GeocachingAttribute>()

/**
 * Whether the cache has computed (solved) coordinates. The simple data of this version stores no
 * such flag (layout 6 ends with the attributes), so no cache counts as computed.
 */
internal val GeocachingSimpleData.read: Boolean
    get() = false

/** Sets the item's title (a text, a resource id or an AnnotatedText). */
internal fun ListItemParams.IconCompatParcelizer(title: Any?) {
    setTitle(title)
}

/** Sets the item's subtitle, the line under the title. */
internal fun ListItemParams.RemoteActionCompatParcelizer(text: CharSequence?) {
    setSubtitle(text)
}
