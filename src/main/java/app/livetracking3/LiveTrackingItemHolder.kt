/*
 * Binds one live tracking item to a list row. init configures the row, adds a source label for URL
 * items, and draws the controls once. updateControls reads whether the Dradenia tracking service
 * or the custom tracking service is running and whether it runs this item, and from that sets the
 * row's enabled and checked state and the start/stop icon and colour. It then rebuilds the room
 * strips through updateRooms. The method can be called again to refresh the row, and the same
 * startStopAction is reused on each refresh.
 */
package app.livetracking3

import app.filemanager2.ActionClickListener
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import app.locus.intents.IntentApiHelper
import weltatra.android.locus.R
import app.livetracking.rooms.RoomsHandler
import app.ads.appendStyledText as appendStyled
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.util15.AppHelpers
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import app.context.ResourceUtils

class LiveTrackingItemHolder(
    val listItemView: ListItemView,
    val item: LiveTrackingItem
) {
    val roomsContainer: LinearLayout
    val startStopAction: ActionClickListener

    init {
        val messageTextView = listItemView.findViewById<TextView>(R.id.tv_lt_item_bottom_message)
        roomsContainer = listItemView.findViewById(R.id.linear_layout_rooms_container)
        // Created once and passed to setMenuItem on each refresh.
        startStopAction = ActionClickListener(this, 28)

        listItemView.displayMode = 2
        listItemView.setMultiline(true)
        listItemView.setMenuItemSizeHuge()
        listItemView.setBottomExtraFullWidth()
        // The row carries its item as its tag.
        listItemView.tag = item

        if (item.isUrlType) {
            messageTextView.visibility = View.VISIBLE
            val sb = SpannableStringBuilder()
            sb.appendStyled(
                ResourceUtils.getString(R.string.live_tracking_source_custom),
                color = ThemeColors.highlightColor
            )
            messageTextView.text = sb
        }

        updateControls()
    }

    fun updateControls() {
        val isCurrentMyTrackingRunning = LiveTrackingDradeniaService.isTracking()
        val isCurrentCustomLtRunning = AppHelpers.isTrackingServiceRunning()
        // True only when a running service is tracking this very item.
        val isCurrentRunning = (isCurrentMyTrackingRunning && LiveTrackingDradeniaService.isSameItem(item))
                || (isCurrentCustomLtRunning && LiveTrackingCustomService.isSameItem(item))
        // True when a service of this item's own type is running, whether or not it runs this
        // item. Room items use the Dradenia service and URL items use the custom service.
        val showMenu = (isCurrentMyTrackingRunning && item.isRoomType) || (isCurrentCustomLtRunning && item.isUrlType)
        // another item of the same tracking type is running, so this one is disabled
        listItemView.isEnabled = !showMenu || isCurrentRunning

        val params = item.createListItem(true)
        if (item.isRoomType) {
            params.subtitle = item.message
        }
        // Example: the custom service runs a different URL item. showMenu is then true and
        // isCurrentRunning false, so the row and its params are disabled.
        params.enabled = listItemView.isEnabled
        params.checked = isCurrentRunning
        listItemView.setupFromItem(params)

        val iconFunc = if (isCurrentRunning) R.drawable.ic_stop else R.drawable.ic_play
        // Stop colour while this item runs and start colour when no same-type service runs. When
        // another item of the same type blocks this one, the colour is the disabled one.
        val iconColor = when {
            !showMenu || isCurrentRunning -> if (isCurrentRunning) ThemeColors.stopColor() else ThemeColors.startColor()
            else -> ThemeColors.disabledColor
        }
        val iconBuilder = IconBuilder()
        iconBuilder.iconRes = iconFunc
        iconBuilder.tintColor = iconColor
        listItemView.setMenuItem(
            iconBuilder.buildDrawable(),
            startStopAction
        )

        updateRooms(isCurrentRunning)
    }

    fun updateRooms(isCurrentRunning: Boolean) {
        // Only room items show room strips, so URL items leave the container as it is.
        if (!item.isRoomType) {
            return
        }

        // fall back to the public room when none of the item's rooms is known
        val rooms: List<Room> = item.roomIds.mapNotNull { RoomsHandler.getInstance().findRoom(it) }
            .ifEmpty { null }
            ?: listOf(RoomsHandler.getInstance().getOrCreatePublicRoom())

        val container = roomsContainer
        // Cleared on each refresh, so repeated calls to updateControls do not stack strips.
        container.removeAllViews()
        IntentApiHelper.showViewWithCallback(container, null)

        // Each strip is inflated with attachToRoot false and then added explicitly. Each one also
        // receives the row's enabled state and whether this item is running.
        val roomListItemHolderList =
            rooms.map { room ->
                RoomStripHolder(
                    LayoutInflater.from(listItemView.context)
                        .inflate(
                            R.layout.live_tracking_chooser_v2_room_detail_strip,
                            container,
                            false
                        )
                        .also { container.addView(it) },
                    room,
                    listItemView.isEnabled,
                    isCurrentRunning
                )
            }

        // no divider below the last room strip
        roomListItemHolderList.lastOrNull()?.let {
            // The strip's divider is hidden here.
            it.view.findViewById<View>(R.id.lt_room_strip_divider).visibility = View.GONE
        }
    }
}
