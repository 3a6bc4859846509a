/*
 * Keeps the live tracking chat screen's state and reaches the tracking service through a bound
 * ServiceConnectionHandler, whose extra holds the connected service. Binding starts in init when
 * tracking runs, and startChat binds again if there is no connection yet. onCleared unbinds, and
 * it detaches the service's listeners only while this model still owns the send queue. Room data
 * comes from the dispatcher's per-room MessageBuffer, and the queries for the latest or older
 * messages go out through the same dispatcher. Without a connection, queries are skipped and
 * getRoomState returns an empty buffer.
 */
package app.livetracking.chat

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import app.camera4.CameraUtils
import app.chat.MessageBuffer
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.livetracking.rooms.RoomsHandler
import app.network.NetworkSnapshots
import app.service.connection.ServiceConnectionHandler
import app.resource.ResourceError
import chat.protocol.ChatMessageQuery
import chat.protocol.QueryType
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import kotlinx.coroutines.flow.MutableStateFlow
import weltatra.android.locus.R
import com.dradenia.locus.api.livetracking.items.Room
import app.form.showLoading

/**
 * Holds the chat room UI state and talks to LiveTrackingDradeniaService through a bound connection.
 */
internal class ChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Receives the loading, success, error and reset states that startChat picks for the screen.
     */
    val uiController = UiStateHolder()

    /**
     * startChat updates the UI for a connected service only when this list is not empty.
     */
    var messages = ArrayList<Any>()

    val selectedRoomState = MutableStateFlow(Unit)

    /** The signal that the shown message list changed: [selectedRoomState], under the name the screen's actions use. */
    val listUpdateFlow: MutableStateFlow<Unit>
        get() = selectedRoomState

    /**
     * A random id, made once for each model instance.
     */
    val sessionId = CameraUtils.randomUuid()

    val roomIdState = MutableStateFlow<Long?>(null)

    /**
     * Room whose messages are shown. While it is null, loadOlderMessages returns false and
     * startChat sets no room state.
     */
    var activeRoomId: Long? = null

    var errorInfo: ErrorInfo? = null

    /**
     * The state startChat last decided; chatState starts with the same value.
     */
    var loadState: ChatRoomState = ChatRoomState.UNINITIALIZED

    var chatState: ChatRoomState = loadState

    /**
     * Rooms of the running tracking in which the chat is possible (rooms with the chat disabled
     * are left out); filled by [serviceConnection] when the service connects.
     */
    var rooms: ArrayList<Room> = ArrayList()

    /**
     * The user's nickname in the running tracking, which the user's own messages carry; set by
     * [startChat] once the tracking is known to run.
     */
    val nickname = MutableStateFlow<String?>(null)

    private val messageCache by lazy { HashMap<Long, MessageBuffer>() }

    /**
     * Its extra is non-null only while connected, and every service access here goes through it.
     */
    val serviceConnection = ServiceConnectionHandler(this)

    init {
        // Nothing is bound without a running tracking; startChat then shows the error state.
        if (LiveTrackingDradeniaService.isTracking()) {
            application.bindService(
                Intent(application, LiveTrackingDradeniaService::class.java),
                serviceConnection, Context.BIND_AUTO_CREATE
            )
        }
    }

    override fun onCleared() {
        serviceConnection.extra?.let {
            // The send queue is read before extra is cleared, because after that the service can
            // no longer be reached.
            val messagingClient = it.sendQueue
            getApplication<Application>().unbindService(serviceConnection)
            serviceConnection.extra = null
            // release the service callbacks only if they still belong to this model
            if (messagingClient.owner == this) {
                it.dispatcher.roomStates.setListener(null)
                messagingClient.owner = null
            }
        }
    }

    /**
     * Should be called when user opens the room - all pending message counts
     * should be hidden.
     */
    fun openRoom(roomId: Long) {
        // Without a connection the unread count is left unchanged, but selectedRoomState is still
        // set.
        serviceConnection.extra?.dispatcher?.let { serviceDispatcher ->
            val roomPersistence = RoomsHandler.getInstance().findRoom(roomId)
            // Rooms that are unknown or have no message info are skipped.
            roomPersistence?.messageInfo?.let { messageInfo ->
                // nullify msg count of given room
                messageInfo.messageCount = 0
                // notify UI and the notifications about this change
                serviceDispatcher.updateUnreadCount()
            }
        }
        selectedRoomState.value = Unit
    }

    fun getRoomState(roomId: Long): MessageBuffer {
        // Without a connection this returns a new empty MessageBuffer, so callers never get null,
        // but nothing written to it is kept.
        serviceConnection.extra?.let { service ->
            return service.dispatcher.roomStates.getRoomState(roomId)
        }
        return MessageBuffer()
    }

    fun loadLatestMessages(roomId: Long) {
        // A room with no synced message asks for the last 12 messages. A room with fewer than 20
        // messages asks for older ones instead. Otherwise nothing is sent.
        getRoomState(roomId).also { roomState ->
            if (roomState.hasNoSyncedMessage()) {
                serviceConnection.extra?.dispatcher?.sendQuery(
                    ChatMessageQuery(
                        QueryType.GET_LAST_N_MESSAGES,
                        listOf(roomId), null, null, 12
                    )
                )
            } else if (roomState.messages.size < 20) {
                // This works on activeRoomId, not on the roomId passed in.
                loadOlderMessages()
            }
        }
    }

    /**
     * Returns true only when a query was sent. That needs an active room, a connection and a
     * synced oldest message, whose itemId anchors a request for the 8 messages before it.
     */
    fun loadOlderMessages(): Boolean {
        activeRoomId?.let { roomId ->
            getRoomState(roomId).let { roomState ->
                synchronized(roomState) {
                    // The oldest message is read while holding the buffer's monitor. An unsynced
                    // one can't be used as an anchor, so nothing is requested.
                    roomState.messages.firstOrNull()?.takeIf { !roomState.isUnsynced(it) }
                }?.let { oldestMessage ->
                    serviceConnection.extra?.dispatcher?.let { dispatcher ->
                        dispatcher.sendQuery(
                            ChatMessageQuery(
                                QueryType.GET_MESSAGES_RIGHT_BEFORE_MSG,
                                listOf(roomId), oldestMessage.itemId, null, 8
                            )
                        )
                        return true
                    }
                }
            }
        }

        return false
    }

    fun startChat(inForeground: Boolean) {
        // A local copy, so the non-null smart cast holds in the branches below.
        val activeRoomId = activeRoomId
        // Personal tracking counts as not running for the chat: the screen gets the error state
        // and no binding is tried.
        if (!LiveTrackingDradeniaService.isTracking() || LiveTrackingDradeniaService.isPersonalTracking()) {
            val testFailure = ErrorInfo(11600).apply {
                title = ResourceUtils.getString(R.string.live_tracking_chat_lt_service_not_running)
                description = ResourceUtils.getString(R.string.live_tracking_chat_lt_service_not_running_desc)
                source = getApplication<Application>().getText(R.string.live_tracking)
                action = { }
            }
            val errorState = ResourceError(testFailure, null)
            errorInfo = testFailure
            loadState = ChatRoomState.ERROR
            uiController.setState(errorState)
            return
        }
        nickname.value = LiveTrackingDradeniaService.currentItem?.nickname

        serviceConnection.extra.let { serviceReference ->
            if (serviceReference == null) {
                loadState = ChatRoomState.UNINITIALIZED
                uiController.showLoading()
                if (LiveTrackingDradeniaService.isTracking()) {
                    getApplication<Application>().bindService(
                        Intent(
                            getApplication(),
                            LiveTrackingDradeniaService::class.java
                        ),
                        serviceConnection, Context.BIND_AUTO_CREATE
                    )
                }
            } else if (messages.isNotEmpty()) {
                // if the service is already connected
                if (activeRoomId != null) {
                    // Branch order matters. Offline in the foreground wins even with no synced
                    // messages. Without synced messages, a foreground start shows loading and a
                    // background one resets to NO_MESSAGES. Otherwise the state is OK.
                    when {
                        inForeground && !NetworkSnapshots.isOnline() -> {
                            loadState = ChatRoomState.START_UP_NO_INTERNET
                            uiController.setSuccess(getRoomState(activeRoomId))
                        }
                        inForeground && getRoomState(activeRoomId).hasNoSyncedMessage() -> {
                            loadState = ChatRoomState.UNINITIALIZED
                            uiController.showLoading()
                        }
                        getRoomState(activeRoomId).hasNoSyncedMessage() -> {
                            loadState = ChatRoomState.NO_MESSAGES
                            uiController.reset()
                        }
                        else -> {
                            loadState = ChatRoomState.OK
                            uiController.setSuccess(getRoomState(activeRoomId))
                        }
                    }
                }
            }
        }
    }
}
