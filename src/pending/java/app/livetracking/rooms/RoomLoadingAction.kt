package app.livetracking.rooms

/**
 * Internal action that reloads rooms or shows loading state of the screen.
 *
 * @param fragment Fragment that shows this screen.
 * @param actionId Action identifier.
 */
class RoomLoadingAction(
    private val fragment: RoomSelectionFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        // Id 0 and any unknown id reload rooms. Id 1 only shows the loading indicator.
        when (actionId) {
            0 -> fragment.viewModel.loadRooms()
            1 -> fragment.mLoadingSwitcher.setLoading(true)
            else -> fragment.viewModel.loadRooms()
        }
    }
}
