/*
 * Runs one step of the map-items view model's loading as a coroutine body. Kind 0 restores the
 * item last saved under KEY_S_MAP_ITEMS_LAST_FILE, falling back to the root group when nothing
 * matches. Kind 1 republishes the current item, and any other kind restarts the tree task.
 */
package app.geocaching.mapitems

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.locus.background.PaidStorage
import app.geocaching.mapitems.MapItemsTreeTask

/**
 * Coroutine body run for [MapItemsViewModel]; [kind] selects the step to execute.
 */
class MapItemsCoroutine2(
    val viewModel: MapItemsViewModel,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                viewModel.loadJob = null
                val item = viewModel.findItemByPath(PaidStorage.prim.getValue("", "KEY_S_MAP_ITEMS_LAST_FILE"))
                viewModel.setCurrentItem(item ?: viewModel.rootGroup)
            }
            1 -> {
                viewModel.loadJob = null
                viewModel.mapItemLive.setSuccess(viewModel.currentItem)
            }
            else -> {
                // loadJob is cleared first in every branch. Here it is then replaced by the newly
                // launched IO job, so onCleared cancels the restarted task.
                viewModel.loadJob = null
                viewModel.loadJob = viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = MapItemsTreeTask(viewModel, null, 18)
                )
            }
        }
    }
}
