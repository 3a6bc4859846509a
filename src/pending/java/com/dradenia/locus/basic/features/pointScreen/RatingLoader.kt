/*
 * Starts a rating request for the point's cache definition, with the first two arguments null, and
 * leaves result handling to a RatingCallback bound to the same scope, model and point.
 */
package com.dradenia.locus.basic.features.pointScreen

import o.computeHorizontalScrollRange
import kotlinx.coroutines.CoroutineScope as getRevealOnFocusHint
import o.zzghl

/**
 * Handle loading of rating from service.
 */
internal fun loadRating(hint: getRevealOnFocusHint, data: computeHorizontalScrollRange, model: PointScreenViewModel) {

    // The `!!` throws if the point has no cache data.
    val cacheData = data.read()!!
    val cacheDef = cacheData.read()

    zzghl.write(null,
        null,
        cacheDef,
        RatingCallback(hint, model, data)
    )
}
