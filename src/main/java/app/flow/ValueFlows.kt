package app.flow

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factory of the observable values that preferences hold (for example the map shading switch):
 * kotlinx's MutableStateFlow starting at the given value.
 */
object ValueFlows {

    @JvmStatic
    fun <T> create(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}

/**
 * Sets [value] the way the state flow's own update does: with [expected] null the new value is set
 * unconditionally; otherwise only while the current value equals [expected]. Returns whether the
 * value was set.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableStateFlow<T>.update(expected: Any?, value: T): Boolean {
    if (expected == null) {
        this.value = value
        return true
    }
    return compareAndSet(expected as T, value)
}
