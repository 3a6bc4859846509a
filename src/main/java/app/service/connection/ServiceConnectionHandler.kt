/*
 * Links a bound live-tracking service to a chat view model through one ServiceConnection whose
 * behaviour depends on an integer type. Only type 3 is handled; every other type throws
 * IllegalStateException on both connect and disconnect. For type 3, connecting stores the bound
 * service in extra, rebuilds the model's room list, status and selected room, marks the model
 * connected and posts a ChatRunnable on the main looper. Disconnecting clears extra. The
 * companion's sendPendingOffset reads that same field to decide whether to keep retrying until the
 * service is ready. The ChatViewModel constructor fixes the type at 3.
 */
package app.service.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log





import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem


import app.livetracking.chat.ChatViewModel
import app.chat.ChatRoomStatus
import app.livetracking.chat.ChatRunnable

import rooms.RoomChatMode


import app.service.LocalBinder

import app.locus.background.PaidStorage

import app.wrapper.MultiTypeHolder

import java.util.ArrayList
import java.util.HashSet

/**
 * Service connection whose connect and disconnect handling depends on [type].
 */
internal class ServiceConnectionHandler : ServiceConnection {
    /**
     * Chooses the branch in both callbacks and is fixed at construction.
     */
    @JvmField
    val type: Int
    /**
     * For type 3 this is the ChatViewModel whose rooms and selection the connect callback
     * rewrites.
     */
    @JvmField
    val target: Any?
    @JvmField
    var extra: Any?

    constructor(type: Int, target: Any?, extra: Any?) : super() {
        // Sets all three fields as given; a type other than 3 makes both callbacks throw.
        this.type = type
        this.target = target
        this.extra = extra
    }


    /**
     * Extra starts null. It holds the bound LiveTrackingDradeniaService while connected and is
     * cleared on disconnect.
     */
    constructor(model: ChatViewModel) : super() {
        type = 3
        target = model
        extra = null
    }

    /**
     * ServiceConnection interface methods
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (type) {
            0 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            1 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            2 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            3 -> {
                // The binder must be a LocalBinder wrapping the live-tracking service, or the
                // casts throw ClassCastException. The service is kept in extra so later lookups
                // through the connection find it.
                val trackingService = (binder as LocalBinder).service as LiveTrackingDradeniaService
                this.extra = trackingService
                val chatRoomState = target as ChatViewModel
                // Routes the service's chat events to this view model before any room state is
                // computed.
                trackingService.chatBridge.listener = chatRoomState
                var rooms: Iterable<Any?> = emptyList()
                // Rooms are read only when the view model's own connection holds a service;
                // otherwise rooms stays empty and the status ends as NO_ROOM.
                val connection = chatRoomState.connection
                val multiTypeHolder = if (connection.extra as LiveTrackingDradeniaService? != null) {
                    MultiTypeHolder(LiveTrackingDradeniaService.currentItem)
                } else {
                    null
                }
                // Needs an active service and a current item, and the cached holder lists are used
                // only when both of them exist.
                if (LiveTrackingDradeniaService.isActive() && multiTypeHolder != null) {
                    val liveTrackingItem = multiTypeHolder.item as LiveTrackingItem?
                    if (liveTrackingItem != null) {
                        val itemRooms = liveTrackingItem.rooms
                        if (multiTypeHolder.previousRooms as HashSet<Room>? != null && multiTypeHolder.rooms as ArrayList<Room>? != null) {
                            val previousRooms = multiTypeHolder.previousRooms as HashSet<Room>
                            // Reloads when the item's rooms differ from the previous set. Previous
                            // {A, B} against item rooms [A, C] has equal size but fails
                            // containsAll, and [A] against {A, B} differs in size. Either way the
                            // holder's rooms list is taken afterwards.
                            if (itemRooms.size == previousRooms.size) {
                                if (!previousRooms.containsAll(itemRooms)) {
                                    multiTypeHolder.reload()
                                }
                            } else {
                                multiTypeHolder.reload()
                            }
                            rooms = multiTypeHolder.rooms as ArrayList<Room>
                        }
                    }
                }
                // Rooms in DISABLED chat mode are dropped, and the model receives its own copy of
                // the kept list.
                val arrayList = ArrayList<Room>()
                for (next in rooms) {
                    if ((next as Room).state != RoomChatMode.DISABLED) {
                        arrayList.add(next)
                    }
                }
                chatRoomState.rooms = ArrayList(arrayList)
                // A non-empty list clears a NO_ROOM left by an earlier connection.
                if (chatRoomState.rooms.isEmpty()) {
                    chatRoomState.status = ChatRoomStatus.NO_ROOM
                } else if (chatRoomState.status == ChatRoomStatus.NO_ROOM) {
                    chatRoomState.status = ChatRoomStatus.UNINITIALIZED
                }
                // The stored last selection is read only when rooms exist, with the first room's
                // id passed as the first argument.
                val lastSelectedRoomId = if (chatRoomState.status == ChatRoomStatus.NO_ROOM) {
                    null
                } else {
                    PaidStorage.sec.getPref((chatRoomState.rooms[0] as Room).roomId, "PREF_KEY_LT_CHAT_LAST_SELECTED_ROOM_ID") as Long?
                }
                chatRoomState.selectedRoomId = lastSelectedRoomId
                // Falls back to the first room when no room matches the stored id, including when
                // none was stored. Rooms with ids [5, 9] keep 9 if 9 was stored but switch to 5 if
                // 7 was.
                if (chatRoomState.status != ChatRoomStatus.NO_ROOM) {
                    var selectedRoom: Any? = null
                    for (next in chatRoomState.rooms) {
                        val roomId = (next as Room).roomId
                        val selectedRoomId = chatRoomState.selectedRoomId
                        if (selectedRoomId != null && roomId == selectedRoomId) {
                            selectedRoom = next
                            break
                        }
                    }
                    if (selectedRoom == null) {
                        chatRoomState.selectedRoomId = (chatRoomState.rooms[0] as Room).roomId
                    }
                }
                // Publishes the selection to the observable state even when it is null.
                chatRoomState.selectedRoomIdState.value = chatRoomState.selectedRoomId
                chatRoomState.selectedRoomId?.let { roomId ->
                    val liveTrackingDradeniaService2 = connection.extra as LiveTrackingDradeniaService?
                    liveTrackingDradeniaService2?.let {
                        // The service's chat session, if one exists, is pointed at the chosen room
                        // before the model selects it.
                        it.connectionState.chatSession?.let { session ->
                            session.roomId = roomId
                        }
                    }
                    chatRoomState.selectRoom(chatRoomState.selectedRoomId!!)
                }
                chatRoomState.updateConnection(true)
                val handler = Handler(Looper.getMainLooper())
                // A zero delay still queues the ChatRunnable, built with 0, on the main looper, so
                // it runs only after this callback returns.
                handler.postDelayed(ChatRunnable(handler, chatRoomState, this, 0), 0L)
            }
            else -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (type) {
            0 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            1 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            2 -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
            3 -> {
                // Only extra is cleared; the rooms, the selection and the chat listener set on
                // connect stay as they are.
                this.extra = null
            }
            else -> {
                // Library code that nothing in the program builds: ServiceConnectionHandlerLibraryCopies.kt.
                throw IllegalStateException("ServiceConnectionHandler: type $type is not built by this program")
            }
        }
    }

    /**
     * Static utility functions
     */
    companion object {
        @JvmStatic
        fun ChatViewModel.sendPendingOffset(connection: ServiceConnectionHandler, handler: Handler) {
            // Does nothing when no room is selected.
            val roomId = selectedRoomId ?: return

            // Joins the room at once when the service reports ready and not paused.
            if (LiveTrackingDradeniaService.isServiceReady && !LiveTrackingDradeniaService.isPaused()) {
                this.joinRoom(roomId)
                return
            }
            // Otherwise retries in 500 ms through a ChatRunnable built with 1, but only while the
            // connection still holds a service and tracking is not paused. After a disconnect
            // clears extra, or while tracking is paused, no retry is scheduled.
            val liveTrackingDradeniaService = connection.extra as LiveTrackingDradeniaService?
            if (liveTrackingDradeniaService != null && !LiveTrackingDradeniaService.isPaused()) {
                handler.postDelayed(ChatRunnable(handler, this, connection, 1), 500L)
            }
        }
    }
}
