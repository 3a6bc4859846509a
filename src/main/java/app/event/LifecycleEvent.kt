package app.event

import android.app.Activity
import androidx.lifecycle.Lifecycle

/**
 * EventBus event posted for every lifecycle change of every activity of the app (by the
 * application's activity lifecycle handler): [activity] moved to [lifecycleEvent].
 */
class LifecycleEvent(
    @JvmField val activity: Activity,
    @JvmField val lifecycleEvent: Lifecycle.Event
) {

    override fun toString(): String {
        return "LifecycleEvent(activity=$activity, lifecycleEvent=$lifecycleEvent)"
    }
}
