/*
 * One chosen result: source id, optional point and extra analytics params.
 */
package app.search

import android.os.Bundle
import locus.api.objects.geoData.Point

data class SearchResult(
    val extraAnalyticsParams: Bundle?,
    val sourceId: String,
    val point: Point?,
)
