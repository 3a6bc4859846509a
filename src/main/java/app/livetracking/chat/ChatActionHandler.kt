/*
 * Runs chat-screen callbacks, choosing the work by kind and casting the incoming value to the type
 * that branch needs, so a wrong value type throws ClassCastException. The branches cover switching
 * rooms from the room list, attaching a picked location as a waypoint, the add-content popup, list
 * setup, message-list events, per-room toolbar and input visibility, and refreshing the options
 * menu. Room switching writes the active id to the view model, preferences and the service's chat
 * manager before loading messages and signalling listUpdateFlow.
 */
package app.livetracking.chat

import android.view.View
import app.geo.intent.PointUtils
import app.livetracking.trackingManager
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.resource.FileItem
import rooms.RoomChatMode
import app.search.showSearchDialog
import app.views.setVisibilityAnimated
import chat.content.ChatLocation
import chat.content.ChatWaypointContent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import com.dradenia.locus.features.getLocation.GetLocationValue

class ChatActionHandler(private val activity: LiveTrackingChatActivity, private val kind: Int) :
    (Any?) -> Any? {
    /**
     * Selection branches return true to mark the event handled; the rest return Unit.
     */
    override fun invoke(value: Any?): Any {
        return activity.run {
            when (kind) {
                0 -> {
                    val params = value as ListItemParams
                    with(viewModel) {
                        // Re-selecting the already active room does nothing; any other id becomes
                        // active and is persisted, opened and loaded.
                        if (activeRoomId==null || activeRoomId != params.itemId) {
                            activeRoomId = params.itemId
                            PaidStorage.sec.putPref(params.itemId, "PREF_KEY_LT_CHAT_LAST_SELECTED_ROOM_ID")
                            openRoom(params.itemId)
                            (serviceConnection.extra as LiveTrackingDradeniaService?)?.trackingManager?.chatManager?.setActiveChatId(activeRoomId)
                            roomIdState.value = params.itemId
                            loadLatestMessages(params.itemId)
                            // The progress indicator follows the new room's loading state, not the
                            // previous room's.
                            setProgressVisible(getRoomState(params.itemId).isLoading())
                            listUpdateFlow.value = Unit
                        }
                    }
                    true
                }
                // A null result or a result without a point adds nothing to the message.
                1 -> {
                    (value as GetLocationValue?)?.point?.let { point ->
                        val loct = point.G0

                        addMessageItem(
                            ChatWaypointContent(
                                point.b,
                                app.icons.IconLoader.getPointIcon(point),
                                ChatLocation(loct.Z, loct.E0)
                            )
                        )
                    }
                    Unit
                }
                2 -> {
                    val params = value as ListItemParams
                    // Id 1 is the single item ChatClickListener kind 0 adds to the popup; any
                    // other id is only logged.
                    if (params.itemId == 1L) {
                        showSearchDialog(activity, viewModel.sessionId)
                    } else {
                        val category = LogCategory.CORE
                        // The warning is written only when the CORE category's minimum level
                        // priority is 5 or lower.
                        if (category.minLevel.priority <= 5) {
                            (Logger.instance ?: LoggerDefault).warn(
                                Logger.tag(category, null),
                                "Unknown menu action in chat add content ${params.itemId}",
                                null
                            )
                        }
                    }
                    true
                }
                3 -> {
                    val builder = value as ListBuilder

                    builder.useListIconDivider()
                    builder.applyCardPadding()

                    // list adapter
                    builder.adapter = rvAdapter
                    // Every row click returns false.
                    builder.clickListener = ItemClickListener { _, params, pos ->
                        false

                    }
                    Unit
                }
                4 -> {
                    val msgListEvent = value as FileItem

                    handleMessageListEvent(msgListEvent)
                    Unit
                }
                5 -> {
                    // A null id or an id with no matching room gives a null room; the toolbar is
                    // still set and updateViewState still runs.
                    val room = (value as Long?)?.let { id ->
                        viewModel.rooms.find { it.roomId ==id }
                    }
                    setToolbarTitle(room)
                    room?.let {
                        // Input views show when the room is ENABLED, or GUEST_READ and locked;
                        // e.g. GUEST_READ and unlocked hides all five.
                        val visibility = if (it.state== RoomChatMode.ENABLED || (it.state == RoomChatMode.GUEST_READ && it.locked)) View.VISIBLE else View.GONE
                        listOf(edMsgSend, btnAddContent, btnSend, llSendContent, divider).forEach { view ->
                            view.setVisibilityAnimated(visibility, null)
                        }

                    }
                    updateViewState()
                    Unit
                }
                else -> {
                     // The cast requires the value to be Unit.
                     value as Unit
                    invalidateOptionsMenu()
                    Unit
                }
            }


        }
    }
}
