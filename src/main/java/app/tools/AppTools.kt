package app.tools

import android.os.Bundle
import app.geocaching2.GeocachingUtils

/** The app tools the point detail's view model calls. */
object AppTools {

    /** Logs the analytics event [name] with [params] (see GeocachingUtils.logAnalyticsEvent). */
    @JvmStatic
    fun logAnalyticsEvent(name: String, params: Bundle) {
        GeocachingUtils.logAnalyticsEvent(name, params)
    }
}
