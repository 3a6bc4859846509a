package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.actions7.ActionItem
import app.actions7.ActionListener
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import holders.ListItemHolder

// Names that the action picker's click listener (OpcodeCallback case 26, ActionRegistry.g) uses.

/**
 * The view holder shown at [position]: by its adapter position when [checkNewPosition] is set
 * (RecyclerView's findViewHolderForPosition), else by its layout position.
 */
internal fun RecyclerView.findViewHolderAt(position: Int, checkNewPosition: Boolean): RecyclerView.ViewHolder? =
    if (checkNewPosition) findViewHolderForAdapterPosition(position) else findViewHolderForLayoutPosition(position)

/** The row view of the holder. */
internal val ListItemHolder.itemLayout: ListItemView
    get() = view

/** Hands a picked action to the listener; nothing happens for a missing one. */
internal fun ActionListener.add(item: ActionItem?) {
    if (item != null) {
        onItemSelected(item)
    }
}

/** The frame below the row's texts that holds an extra view (an inline warning, for example). */
internal val ListItemView.extraContainer: android.widget.FrameLayout
    get() = bottomExtra
