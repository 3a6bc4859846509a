package app.livetracking.ui

import app.context.ResourceUtils
import app.icons.IconLoader
import app.listing.ListItemParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.api.livetracking.items.Room
import weltatra.android.locus.R

/**
 * Rows of live-tracking rooms in the wizard pages, shown as the rooms manager lists them.
 */
object RoomItems {

    /**
     * Fills [view] with [room]: its name (the public group under its own title), its description
     * and its icon (the folder icon when the room's icon does not load).
     */
    @JvmStatic
    fun setupRoomItem(view: ListItemView, room: Room) {
        val params = ListItemParams(room.roomId)
        params.title = if (room.roomId == 1L) {
            ResourceUtils.getStringRes(R.string.lt_public_group)
        } else {
            room.ownerName ?: ""
        }
        params.subtitle = room.ownerEmail ?: ""
        params.extra = IconLoader.getIcon2(room.name, null, true) ?: R.drawable.ic_folder
        params.payload = room
        view.setupFromItem(params)
        view.setMultiline(true)
    }
}
