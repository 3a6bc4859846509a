package app.ui.helpers

import app.activity2.BaseActivity
import app.locus.intents.IntentApiHelper
import locus.api.objects.geoData.Point

/** Shows the parent geocache of the waypoint [point] ([IntentApiHelper.showCacheParent]). */
fun BaseActivity.showCacheParent(point: Point) {
    IntentApiHelper.showCacheParent(this, point)
}
