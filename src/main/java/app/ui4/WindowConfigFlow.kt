package app.ui4

import android.content.ComponentCallbacks
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The configuration of the fragment's context: the current one at once, then each new one when
 * the configuration changes (rotation, window resize, night mode...), while collected.
 */
fun Fragment.windowConfigFlow(): Flow<Configuration> = callbackFlow {
    val context = requireContext().applicationContext
    trySend(Configuration(requireContext().resources.configuration))
    val callbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            trySend(Configuration(newConfig))
        }

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() {
        }
    }
    context.registerComponentCallbacks(callbacks)
    awaitClose { context.unregisterComponentCallbacks(callbacks) }
}
