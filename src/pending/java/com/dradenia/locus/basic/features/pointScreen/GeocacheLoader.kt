/*
 * Loads a geocache for a point through a remote service and hands the outcome to the view model.
 * It builds a GeocacheRequest from the cache definition nested in the point data, then suspends on
 * the service call. On failure it logs a warning, if the logger's minimum level allows it, and
 * passes the original point data back. On success it passes the returned geocache instead.
 */
package com.dradenia.locus.basic.features.pointScreen

import com.dradenia.android.library.geocaching.api.domain.model.requests.GeocacheRequest
import o.RemoteCallResult
import o.computeHorizontalScrollRange
import o.onVideoStart
import o.Logger
import o.LogLevel

/**
 * Handle loading of geocache from service.
 */
internal suspend fun loadGeocache(data: computeHorizontalScrollRange, model: PointScreenViewModel) {

    val geocacheService = onVideoStart()
    // The `!!` throws NullPointerException if the point carries no cache data, so callers must
    // pass only points that have it.
    val cacheDef = data.read()!!
    val cacheRequest = GeocacheRequest(cacheDef.read())

    // process outcome
    when (val result = geocacheService.RemoteActionCompatParcelizer(cacheRequest)) {
        is RemoteCallResult.Failure -> {
            val pair = Logger.get()
            // The warning text is built only when the minimum level's priority is at or below
            // WARN's priority.
            if (pair.minLevel.priority() <= LogLevel.WARN.priority()) {
                val tagGlobal = Logger.get()
                val message = Logger.tagFor(pair, null)
                val cacheData = data.read()!!
                val cacheDef = cacheData.read()
                Logger.warn(null, message, "handleAsGeocacheLite($data), loading $cacheDef failed")
            }
            // On failure the unchanged input point is forwarded, so the receiver still gets a
            // value rather than nothing.
            model.MediaBrowserCompatCustomActionResultReceiver().RemoteActionCompatParcelizer(data)
        }
        is RemoteCallResult.Success -> {
            val geocache = result.value()
            model.MediaBrowserCompatCustomActionResultReceiver().RemoteActionCompatParcelizer(geocache)
        }
    }
}
