@file:JvmName("GcTrackableDtoKt")

package com.dradenia.android.library.geocaching.data.network.model

import locus.api.objects.geocaching.GeocachingTrackable
import app.ui.helpers.parseReferenceCode

/**
 * Convert API's [GcTrackableDto] to domain model [GeocachingTrackable]
 */
fun GcTrackableDto.toDomain() = GeocachingTrackable().apply {
    a = parseReferenceCode(referenceCode)
    b = name
    c = iconUrl
    d = url
    // keep the existing value if no user name is known
    e = owner?.username ?: e
    f = holder?.username ?: f
    // Stored as epoch milliseconds. An omitted releasedDate holds the DTO's construction time, not
    // an empty value.
    X = releasedDate.time
    Y = originCountry
    Z = goal
    E0 = description
}
