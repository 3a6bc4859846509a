package app.address

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap

/**
 * How an activity came to run: [restored] is true when it was re-created from its saved state
 * (after a configuration change or after the process was killed), false on a fresh start.
 */
class LaunchState(val restored: Boolean)

// The key under which an activity's saved state carries the mark that it was saved.
private const val LAUNCH_STATE_KEY = "app.address.LaunchState"

private val launchStates = WeakHashMap<FragmentActivity, LaunchState>()

/**
 * The [LaunchState] of this activity, read once per activity instance (after its onCreate). The
 * first read also registers the mark in the activity's saved state, so an instance re-created
 * from that state reads restored = true.
 */
val FragmentActivity.launchState: LaunchState
    get() = synchronized(launchStates) {
        launchStates.getOrPut(this) {
            val registry = savedStateRegistry
            val restored = registry.isRestored && registry.consumeRestoredStateForKey(LAUNCH_STATE_KEY) != null
            if (registry.getSavedStateProvider(LAUNCH_STATE_KEY) == null) {
                registry.registerSavedStateProvider(LAUNCH_STATE_KEY) { Bundle() }
            }
            LaunchState(restored)
        }
    }
