@file:JvmName("GeocacheLogViews")

package views

import android.widget.LinearLayout
import app.graphics.DefaultOptions
import app.locus.intents.IntentApiHelper
import locus.api.objects.geocaching.GeocachingData

/**
 * Shows the icons of the newest logs of [data] in this layout, at most [maxCount] of them, each
 * scaled to [options]; hides the layout when there are no logs.
 */
fun LinearLayout.loadLogImages(data: GeocachingData?, options: DefaultOptions, maxCount: Int) {
    IntentApiHelper.showGeocacheLogIcons(this, data, options, maxCount)
}
