package util

import android.os.Bundle
import app.geocaching2.GeocachingUtils
import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import locus.api.objects.geoData.Point

/** Helpers shared by the app's screens. */
object AppHelpers {

    /**
     * Records that the user used the POI [point] in the way [event] names (navigation, search
     * result click, detail, image click, saved to the database, share). The event goes to the
     * app's analytics as "poi_use" with the point's id, name and the kind of use.
     */
    @JvmStatic
    fun collectPoiUseEvent(point: Point, event: DcEventPoiUseEvent) {
        val params = Bundle()
        params.putLong("poi_id", point.id)
        params.putString("poi_name", point.name)
        params.putString("event_type", event.name)
        GeocachingUtils.logAnalyticsEvent("poi_use", params)
    }
}
