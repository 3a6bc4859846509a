package app.lists

import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import gcstore.GcListStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The load launched by a list row's download button (ListItemClickAction mode 1): downloads the
 * geocaches of [list] and hands the downloaded file to the screen's import. From its callers and
 * ActionCoroutine kind 14 (the same for every selected list): a failed download has already put its
 * error into the model's uiState, so nothing more happens; a finished one records the list's update
 * time and sends the file in a [ListImportState] event.
 */
class ListLoadBlock(
    private val list: GcListDto,
    private val model: MyListsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val files = ArrayList<Any?>()
        if (!model.downloadPocketQuery(list, files)) {
            return
        }
        GcListStore.setLastUpdate(list, System.currentTimeMillis())
        model.dispatchEvent(ListImportState(files))
    }
}
