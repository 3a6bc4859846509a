package difftools

import androidx.recyclerview.widget.DiffUtil
import app.listing.ListItemParams
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity

/**
 * Differences between two item lists of a screen, by [kind]:
 * - 4: the chat screen's shown messages (LiveTrackingChatActivity.displayedMessages, read before
 *   they are replaced) against [newItems], the copy of the new message buffer. A message is the
 *   same item when its id is (unsent messages have their own negative ids), and its content is
 *   unchanged when the buffer still holds the same instance.
 */
class ChatDiffCallback(
    private val kind: Int,
    private val activity: LiveTrackingChatActivity,
    private val newItems: List<Any>
) : DiffUtil.Callback() {

    private val oldItems: List<Any>
        get() = when (kind) {
            4 -> activity.displayedMessages
            else -> throw IllegalStateException("case $kind not written")
        }

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        if (old is ListItemParams && new is ListItemParams) {
            return old.itemId == new.itemId
        }
        return old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
