package livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Observing of a screen's data streams (a view model's state flows or live data) by a lifecycle
 * owner: [observer] gets each value while the owner is at least started, as LiveData observers
 * do, and nothing after the owner is destroyed.
 */
object LiveDataUtils {

    @JvmStatic
    fun <T> observe(source: Flow<T>, owner: LifecycleOwner, observer: (T) -> Any?) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                source.collect { observer(it) }
            }
        }
    }

    @JvmStatic
    fun <T> observe(source: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Any?) {
        source.observe(owner) { observer(it) }
    }
}
