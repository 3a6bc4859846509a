/*
 * Maps the numeric size field of both geocache data classes to a GcaSize by matching its id,
 * falling back to OTHER when no entry matches.
 */
@file:JvmName("GcaSizeKt")

package com.dradenia.android.library.geocaching.view.model

import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData
import locus.api.objects.geocaching.GeocachingData

internal val GeocachingSimpleData.containerEx: GcaSize
    get() = GcaSize.entries.firstOrNull { it.id == sizeType } ?: GcaSize.OTHER

internal val GeocachingData.containerEx: GcaSize
    get() = GcaSize.entries.firstOrNull { it.id == container } ?: GcaSize.OTHER
