package app.livetracking

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService

/**
 * The service's tracking manager (its `dispatcher` field), for Kotlin code, which may not read
 * that field by its name (see [LiveTrackingServiceFields]).
 */
val LiveTrackingDradeniaService.trackingManager: LiveTrackingManager
    get() = LiveTrackingServiceFields.trackingManager(this)
