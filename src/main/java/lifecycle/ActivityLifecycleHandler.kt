/*
 * Forwards Android activity lifecycle callbacks to app services, and the Kind fixed at
 * construction chooses the behaviour. Modules posts create, start, resume, pause, stop and destroy
 * as LifecycleEvents on the default EventBus. It also keeps AppContextHolder pointing at the most
 * recently created, started or resumed BaseDrawerActivity. Navigation acts only on create, where
 * it attaches fragment callbacks and a lifecycle observer to ActivityContext activities, and on
 * resume, where it logs a screen_view event. An instance does only the work of its own Kind.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.ads.AppHelpers
import app.base.BaseApplication
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity
import org.greenrobot.eventbus.EventBus
import app.dispatch6.ActivityContext
import app.event.LifecycleEvent
import app.geocaching2.GeocachingUtils
import app.lifecycle.FragmentCallbacks
import app.lifecycle.LifecycleObserverAdapter
import app.ui4.StateProvider

class ActivityLifecycleHandler(private val kind: Kind) : Application.ActivityLifecycleCallbacks {

    enum class Kind { Modules, Navigation }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        when (kind) {
            Kind.Modules -> {
                // The event is posted before AppHelpers.checkInitialization2 runs and before the
                // drawer activity becomes current, so subscribers see ON_CREATE first.
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_CREATE)
                BaseApplication.DEFAULT_MODE
                AppHelpers.checkInitialization2(activity)
                if (activity is BaseDrawerActivity) {
                    AppContextHolder.updateCurrentActivity(activity)
                }
            }
            Kind.Navigation -> {
                // Only ActivityContext activities get a FragmentCallbacks. It is registered on
                // their fragment host and also handed, with 0 and the activity, to a
                // LifecycleObserverAdapter that observes the activity's lifecycle.
                if (activity is ActivityContext) {
                    val callbacks = FragmentCallbacks().also {
                        activity.fragmentHost().registerCallbacks(it)
                    }
                    activity.lifecycle.addObserver(LifecycleObserverAdapter(0, activity, callbacks))
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (kind) {
            Kind.Modules -> {
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_DESTROY)
                // The holder is cleared only if the destroyed activity is still current. When
                // activity A opens B, B is normally created, started and resumed before A is
                // destroyed, so clearing the holder every time would drop B.
                if (AppContextHolder.currentActivity == activity) {
                    AppContextHolder.updateCurrentActivity(null)
                }
            }
            Kind.Navigation -> return
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (kind) {
            Kind.Modules -> {
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_PAUSE)
            }
            Kind.Navigation -> return
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (kind) {
            Kind.Modules -> {
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_RESUME)
                if (activity is BaseDrawerActivity) {
                    AppContextHolder.updateCurrentActivity(activity)
                }
            }
            Kind.Navigation -> {
                val hosted = activity as? ActivityContext
                // A fragment that reports its own screen takes precedence over the activity
                val hasStateFragment = hosted?.fragmentHost()?.fragmentManager?.fragments
                    ?.any { (it as? StateProvider)?.state != null } == true
                // Example: for an activity that is not an ActivityContext, hosted is null, the
                // chain gives null, and null == true is false, so the activity's own state is
                // used. That state is invoked with the argument of the logAnalyticsEvent lambda.
                if (!hasStateFragment) {
                    (activity as? StateProvider)?.state?.let { dispatch ->
                        GeocachingUtils.logAnalyticsEvent("screen_view") { dispatch(it) }
                    }
                }
            }
        }
    }

    /**
     * Neither kind does anything with saved instance state.
     */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {
        when (kind) {
            Kind.Modules -> {
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_START)
                if (activity is BaseDrawerActivity) {
                    AppContextHolder.updateCurrentActivity(activity)
                }
            }
            Kind.Navigation -> return
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (kind) {
            Kind.Modules -> {
                ActivityLifecycleHandler.lazyValue
                postEvent(activity, Lifecycle.Event.ON_STOP)
            }
            Kind.Navigation -> return
        }
    }

    companion object {
        /**
         * This companion itself. The Modules callbacks read it (as ActivityLifecycleHandler.lazyValue)
         * and drop it before they post their event; the read has no other effect.
         */
        val lazyValue: Companion
            get() = this

        /**
         * Wraps the activity and event in a LifecycleEvent and posts it on the process-wide
         * default EventBus, where any subscriber registered for LifecycleEvent receives it.
         */
        fun postEvent(activity: Activity, event: Lifecycle.Event) {
            EventBus.getDefault().post(LifecycleEvent(activity, event))
        }
    }
}
