package app.form

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.resource.ResourceSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Watches a [UiStateHolder] for a screen: every success state that the holder takes while
 * [owner]'s lifecycle lives hands its loaded item to the callback (on the main thread); loading,
 * error and idle states are left to the screen's own loading switcher.
 */
object UiStateObserver {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> observe(holder: UiStateHolder, owner: LifecycleOwner, onItem: (T?) -> Unit): Job =
        owner.lifecycleScope.launch {
            holder.collect { state ->
                if (state is ResourceSuccess) {
                    onItem(state.item as T?)
                }
            }
        }
}
