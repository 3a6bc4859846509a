package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.geocaching2.GeocachingUtils
import app.ui4.StateProvider
import lifecycle.invoke

/**
 * Navigation callbacks of one activity's fragments: each fragment that tells its own screen
 * ([StateProvider] with a state) logs a "screen_view" when it resumes. The activity logs its own
 * screen only while none of its fragments does (lifecycle.ActivityLifecycleHandler).
 */
class FragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        (f as? StateProvider)?.state?.let { screen ->
            GeocachingUtils.logAnalyticsEvent("screen_view") { screen(it) }
        }
    }
}
