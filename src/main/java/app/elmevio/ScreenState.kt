package app.elmevio

/**
 * State of the track editor screen (ElmeVioActivity), held by [TrackEditViewModel.state].
 *
 * @property isLoading a job (loading or processing the track) runs and the screen waits for it
 * @property action the action in progress (picked by the user, waiting for confirmation), or null
 * @property error error message to show instead of the regular state, or null
 * @property isTrackLoaded the edited track is loaded and shown on the map
 * @property version raised by one on each change that the screen must redraw for
 */
data class ScreenState(
    @JvmField val isLoading: Boolean = false,
    @JvmField val action: ActionState? = null,
    @JvmField val error: String? = null,
    @JvmField val isTrackLoaded: Boolean = false,
    @JvmField val version: Long = 0L,
) {

    /** The screen is busy: the same as [isLoading]. */
    val isWorking: Boolean
        get() = isLoading

    companion object {

        /**
         * Copy of [state] with the given values. A set bit of [mask] keeps the state's own value
         * instead: bit 0 [isLoading], bit 1 [action], bit 2 [error], bit 4 [version];
         * [isTrackLoaded] (bit 3) is always kept.
         */
        @JvmStatic
        fun copy(
            state: ScreenState,
            isLoading: Boolean,
            action: ActionState?,
            error: String?,
            version: Long,
            mask: Int
        ): ScreenState = ScreenState(
            if (mask and 1 != 0) state.isLoading else isLoading,
            if (mask and 2 != 0) state.action else action,
            if (mask and 4 != 0) state.error else error,
            state.isTrackLoaded,
            if (mask and 16 != 0) state.version else version
        )
    }
}
