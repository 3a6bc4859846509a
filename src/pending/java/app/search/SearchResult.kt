package app.search

import android.os.Bundle
import locus.api.objects.geoData.Point

/**
 * A null point means nothing to show or return. sourceId is logged as the result name.
 */
data class SearchResult(
    val point: Point?,
    val sourceId: String,
    val extraAnalyticsParams: Bundle?,
)
