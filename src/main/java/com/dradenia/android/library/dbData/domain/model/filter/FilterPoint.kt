package com.dradenia.android.library.dbData.domain.model.filter

import altitude.LocationTracker
import app.locus.util2.LocusUtils
import kotlin.collections.contains
import com.dradenia.locus.settings.Prefs
import geometry.LocationUtils
import app.track6.GeocachePointItem
import weltatra.android.locus.R
import app.context.ResourceUtils
import app.connectivity.StringUtils

/**
 * Filter used for basic points.
 * @param enabled do filter points?
 * @param filterImg filter images
 * @param maxDistEnabled do filter by max distance?
 * @param maxDist max distance for point
 */
data class FilterPoint(
    val enabled: Boolean = true,
    val filterImg: List<String> = ArrayList(),
    val maxDistEnabled: Boolean = false,
    val maxDist: Float = 0.0f
) : FilterCore {

    override fun isActive(): Boolean {
        // A disabled filter counts as active because match then rejects every point.
        if (!enabled) {
            return true
        }

        if (filterImg.isNotEmpty()) {
            return true
        }

        // The distance limit counts only when it is both enabled and positive.
        if (maxDistEnabled && maxDist > 0.0f) {
            return true
        }

        // there is no filter currently active
        return false
    }

    override fun isParamValid(settings: Int, value: Boolean): Boolean {
        return super.isParamValid(settings, value)
    }

    fun match(geoPoint: GeocachePointItem): Boolean {
        // When disabled, every point falls through to false.
        if (enabled) {
            // basic checks for correct distance
            if (maxDistEnabled && maxDist > 0.0f) {
                var dist = geoPoint.distance
                // A distance of 0.0 is treated as not yet computed. A point really at zero
                // distance is therefore recomputed on each call.
                if (dist == 0.0) {
                    // recalculate with best location
                    val location = if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                        LocationTracker.findLastKnownLocation()
                            ?: LocusUtils.getMapState().cameraState.location
                    } else {
                        LocusUtils.getMapState().cameraState.location
                    }
                    LocationUtils.computeDistance(
                        location.latitude,
                        location.longitude,
                        geoPoint.latitude,
                        geoPoint.longitude
                    )

                    // read real distance
                    dist = LocationUtils.getDistance(
                        location, geoPoint.latitude, geoPoint.longitude
                    )
                    // store distance for future use
                    geoPoint.distance = dist
                }

                // check if match
                if (dist > maxDist) {
                    return false
                }
            }

            // check image
            val gcData = geoPoint.geocache
            // A point without geocache data but with a description is matched by its description,
            // and an empty filterImg accepts it.
            if (gcData == null && StringUtils.hasText(geoPoint.iconName)) {
                if (filterImg.isEmpty() || filterImg.contains(geoPoint.iconName)) {
                    return true
                }
            } else if (gcData == null || filterImg.isEmpty() || gcData.code == null
                || filterImg.contains(gcData.code)) {
                return true
            }
        }

        // point not match current filter
        return false
    }
}
