package providers

import androidx.recyclerview.widget.RecyclerView
import app.views.ViewUtils
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.messageLoadingProgress

/**
 * Page loader of a screen's list, called by its scroll listener with the next page number, the
 * list's item count and the list; true when a load was started. By [kind]:
 * - 24: the chat screen (ChatScrollListener): older messages of the open room are asked for, and
 *   the progress above the list shows while they load.
 */
class LastVisiblePositionProvider(
    private val activity: LiveTrackingChatActivity,
    private val kind: Int
) : (Int, Int, RecyclerView) -> Boolean {

    override fun invoke(page: Int, totalItemCount: Int, view: RecyclerView): Boolean {
        return when (kind) {
            24 -> {
                val started = activity.viewModel.loadOlderMessages()
                if (started) {
                    ViewUtils.show(activity.rvAdapter.messageLoadingProgress, null)
                }
                started
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
