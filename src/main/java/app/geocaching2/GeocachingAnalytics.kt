package app.geocaching2

import android.util.Log
import app.settings.AppSettings
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Analytics user properties of the geocaching side, beside [GeocachingUtils.logAnalyticsEvent]
 * (which reports events the same way). InitTask imports it under the name GeocachingUtils.
 */
object GeocachingAnalytics {

    /**
     * Sets the analytics user property "premium" to whether the premium features are unlocked, so
     * that the events that follow are counted by licence tier. It only reads the state; a failure
     * (analytics not set up) is only logged.
     */
    @JvmStatic
    fun updatePremiumAnalytics() {
        try {
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
                .setUserProperty("premium", AppSettings.isPremiumActive().toString())
        } catch (e: RuntimeException) {
            Log.w("GeocachingUtils", "updatePremiumAnalytics()", e)
        }
    }
}
