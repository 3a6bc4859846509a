/*
 * Handles clicks on the chat screen, choosing the action by kind. It opens the add-content popup,
 * whose item ChatActionHandler kind 2 handles, shows an action dialog for a tapped waypoint,
 * removes a waypoint attachment from the composer, scrolls to the newest message, or sends the
 * composed message. Sending stores a local copy in the room's buffer, sends the request through
 * the tracking manager, then clears the input and posts ChatUiRunnable kind 1 to rebuild the
 * attachment and message views.
 */
package app.livetracking.chat

import android.view.View
import app.callbacks3.CaseDispatcher
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.listing.ListItemParams
import app.livetracking.trackingManager
import app.popup.PopupMenuHelper
import app.ui6.AnnotatedText
import app.livetracking.chat.ChatRoomState as ChatViewState
import app.user.UserRef
import app.util14.ChatUtils
import chat.content.ChatWaypointContent
import chat.protocol.ChatMsgSendRequest
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import weltatra.android.locus.R

class ChatClickListener(private val activity: LiveTrackingChatActivity, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        activity.run {
            when (kind) {
                0 -> {
                    val menu = PopupMenuHelper(this, view, 0, 0)
                    // Item id 1 must match the id ChatActionHandler kind 2 checks to open the
                    // search dialog.
                    menu.addItem(1L, R.string.live_chat_action_add_place, R.drawable.ic_get_location, ChatActionHandler(activity, 2))
                    menu.show(false)
                }
                1 -> {
                    // Only list item views whose tag holds a waypoint payload open the dialog;
                    // other taps do nothing.
                    val params = (view as? ListItemView)?.tag as? ListItemParams
                    if (params != null) {
                        val waypoint = params.payload as? ChatWaypointContent
                        if (waypoint != null) {
                            // Throws if the activity's optionsMenuHelper is null.
                            val actions = waypointActions!!
                            val list = ArrayList<ListItemParams>()
                            // Ids 4, 5 and 6 are what CaseDispatcher(21, ...) receives together
                            // with the waypoint to pick the action.
                            list.add(ListItemParams(4L).apply {
                                titleRes = R.string.live_chat_action_show_waypoint
                                iconRes = R.drawable.ic_map
                            })
                            list.add(ListItemParams(5L).apply {
                                titleRes = R.string.navigate_to
                                iconRes = R.drawable.ic_directions
                            })
                            list.add(ListItemParams(6L).apply {
                                titleRes = R.string.guide_on
                                iconRes = R.drawable.ic_guide_on
                            })
                            val builder = DialogBuilder(actions.activity, true)
                            builder.title = AnnotatedText(waypoint.name)
                            AppDialog.showListDialog(builder, list, CaseDispatcher(21, waypoint, actions))
                        }
                    }
                }
                2 -> {
                    val composer = msgComposer
                    val waypoint = ((view as? ListItemView)?.tag as? ListItemParams)?.payload as? ChatWaypointContent
                    if (waypoint != null) {
                        // The waypoint is dropped from both the message content and the container
                        // so the data and the visible attachments stay in step.
                        composer.messageContent.items.remove(waypoint)
                        composer.contentContainer.removeView(view)
                    }
                }
                3 -> {
                    scrollToLastMessage()
                }
                else -> {
                    val state = viewModel.loadState
                    // Sending is allowed only in these load states and only once a room id is set;
                    // otherwise the click is ignored.
                    if ((state == ChatViewState.NO_MESSAGES || state == ChatViewState.START_UP_NO_INTERNET || state == ChatViewState.OK)
                        && viewModel.roomIdState.value != null
                    ) {
                        val composer = msgComposer
                        // Blank input becomes "", so a whitespace-only message with no attachments
                        // counts as empty and is not sent.
                        val text = edMsgSend.text?.takeIf { !it.isBlank() }?.toString() ?: ""
                        composer.textPart.text = text
                        if (!msgComposer.isEmpty()) {
                            with(viewModel) {
                                val sendComposer = msgComposer
                                val content = sendComposer.messageContent
                                // The content is read before reset is called, and that value is
                                // what the request carries.
                                sendComposer.reset()
                                activeRoomId?.let { roomId ->
                                    // message ids are derived from the current time
                                    val time = System.currentTimeMillis().toInt()
                                    val request = ChatMsgSendRequest(roomId, time, content, null)
                                    (serviceConnection.extra as LiveTrackingDradeniaService?)?.let { service ->
                                        val dispatcher = service.trackingManager
                                        val sender = UserRef(dispatcher.sessionKey())
                                        val replierConfig = dispatcher.chatManager
                                        // Throws if no nickname has been set yet.
                                        val message = ChatUtils.createOutgoingMessage(request, sender, time, nickname.value!!)
                                        // The message is stored in the room's buffer before the
                                        // request is sent.
                                        replierConfig!!.getOrCreateBuffer(request.rmId)
                                            .addMessage(replierConfig.buildMessage(message), Int.MAX_VALUE)
                                        dispatcher.sendPayload(request)
                                        setProgressVisible(false)
                                    }
                                }
                            }
                            // Input is cleared and the UI refreshed even when no room is active or
                            // the service is not connected.
                            edMsgSend.text?.clear()
                            runOnUiThread(ChatUiRunnable(activity, 1))
                        }
                    }
                }
            }
        }
    }

}

/**
 * The chat screen's helper for waypoint and menu actions ([LiveTrackingChatActivity.optionsMenuHelper]),
 * which the waypoint choice dialog runs on.
 */
private val LiveTrackingChatActivity.waypointActions: LiveTrackingChatUtils?
    get() = optionsMenuHelper
