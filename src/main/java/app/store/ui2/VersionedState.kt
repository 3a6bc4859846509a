/*
 * Pairs a ScreenState with a Long version number.
 */
package app.store.ui2

internal data class VersionedState<T : ScreenState>(val state: T, val version: Long) {

    /**
     * Prints under the label StateHolder, not VersionedState.
     */
    override fun toString(): String = "StateHolder(state=$state, version=$version)"
}
