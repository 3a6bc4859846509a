package app.insets

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each collected fullscreen flag to a window's system bars: true hides the status and
 * navigation bars (a swipe brings them back for a moment when the controller's behaviour is
 * BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE), anything else shows them again. [kind] is the variant
 * number the callers pass (14); every variant applies the flag the same way.
 */
class InsetsCollector(
    private val controller: WindowInsetsControllerCompat,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value == true) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
