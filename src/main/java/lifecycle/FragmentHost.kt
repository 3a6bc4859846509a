package lifecycle

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui4.AnalyticsParams

/**
 * The fragments an activity hosts: its support [fragmentManager], where the navigation callbacks
 * of [ActivityLifecycleHandler] are registered.
 */
class FragmentHost(val fragmentManager: FragmentManager) {

    /**
     * Registers [callbacks] for the fragments this host shows directly (not for their child
     * fragments: a screen is reported once, by the fragment that the activity shows).
     */
    fun registerCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) {
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
    }

    /** Removes callbacks added by [registerCallbacks]. */
    fun unregisterCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
    }
}

/** The fragments this activity hosts. */
fun FragmentActivity.fragmentHost(): FragmentHost = FragmentHost(supportFragmentManager)

/**
 * Puts this screen into the parameters of a "screen_view" analytics event, under Firebase's
 * standard screen_name and screen_class parameters.
 */
operator fun AnalyticsParams.invoke(params: Bundle) {
    params.putString("screen_name", screenName)
    params.putString("screen_class", screenClass)
}
