/*
 * Converts a network attribute into a GeocachingAttribute, returning null when its id matches no
 * GcaAttributeType entry.
 */
package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.view.model.GcaAttributeType
import locus.api.objects.geocaching.GeocachingAttribute

fun GcAttributeDto.toDomain(): GeocachingAttribute? {
    // try to find original attribute type
    val gat = GcaAttributeType.entries.find { it.id == id } ?: return null

    // create attribute
    val ga = GeocachingAttribute().apply {
        // Switched-on attributes get the id plus 100, e.g. id 12 becomes 112; switched-off ones
        // keep 12.
        if (isOn) {
            a = gat.id + 100
        } else {
            a = gat.id
        }
    }
    return ga
}
