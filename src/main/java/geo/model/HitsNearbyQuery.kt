package geo.model

import com.dradenia.android.library.loSearch.domain.model.dto.HitType

/**
 * Query of a search for hits of the listed [categories] (for example history, places and POIs)
 * around a reference point (null when unknown), with an optional map area (all four bounds null for none).
 */
data class HitsNearbyQuery(
    val query: String,
    val categories: List<HitType>,
    val latitude: Double?,
    val longitude: Double?,
    val minLatitude: Double?,
    val minLongitude: Double?,
    val maxLatitude: Double?,
    val maxLongitude: Double?,
)
