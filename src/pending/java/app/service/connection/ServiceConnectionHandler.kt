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

import app.measurement.MeasurementHost

import app.installreferrer.ReferrerService
import app.installreferrer.ReferrerServiceProxy
import app.installreferrer.client.ReferrerClient

import app.logging.ReferrerLog

import app.messaging.MessengerClient

import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.google.android.gms.internal.ads.eh_2
import com.google.android.gms.internal.ads.fs_2
import com.google.android.gms.internal.ads.gh_2
import com.google.android.gms.internal.ads.oi0_2
import com.google.android.gms.internal.ads.u_2
import com.google.android.gms.internal.measurement.n5_2
import com.google.android.gms.internal.measurement.p5
import com.google.common.util.concurrent.m

import app.dispatch6.MultiTaskHandler

import app.livetracking.chat.ChatViewModel as ChatRoomState
import app.chat.ChatRoomStatus
import app.livetracking.chat.ChatRunnable

import rooms.RoomChatMode

import app.util12.DynamicHolder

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
     * Selects the connect and disconnect handling. The dedicated constructors set 1, 2 or 3. Type
     * 0 and any other value come only from the general constructor, and any value other than 0 to
     * 3 uses the MessengerClient branch.
     */
    @JvmField
    val type: Int
    /**
     * Cast to the class its type expects when a callback runs, so a mismatched target throws
     * ClassCastException there rather than at construction.
     */
    @JvmField
    val target: Any?
    @JvmField
    var extra: Any?

    constructor(type: Int, target: Any?, extra: Any?) : super() {
        this.type = type
        this.target = target
        this.extra = extra
    }

    /**
     * The listener lands in extra and is cast without a null check on connect, so it must be
     * non-null by then.
     */
    constructor(client: u_2, listener: oi0_2?) : super() {
        type = 2
        target = client
        extra = listener
    }

    constructor(clazz: String?, holder: DynamicHolder) : super() {
        type = 1
        target = holder
        extra = clazz
    }

    /**
     * Extra starts null. It holds the bound LiveTrackingDradeniaService while connected and is
     * cleared on disconnect.
     */
    constructor(model: ChatRoomState) : super() {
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
                Log.isLoggable("InstallReferrerClient", 2)
                val client = target as ReferrerClient
                var referrerService: ReferrerService? = null
                if (binder != null) {
                    // queryLocalInterface returns the in-process implementation when there is one.
                    // Otherwise the raw binder is wrapped in a proxy.
                    val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    referrerService = if (localInterface is ReferrerService) localInterface else ReferrerServiceProxy(binder)
                }
                // A null binder still moves the client to state 2, with a null service.
                client.service = referrerService
                client.clientState = 2
                val multiTaskHandler = extra as MultiTaskHandler
                // Runs after service and state are assigned, so the callback sees the connected
                // client.
                multiTaskHandler.onSetupFinished(0)
            }
            1 -> {
                val holder = target as DynamicHolder
                if (binder != null) {
                    // A RuntimeException from the casts or the enqueue is logged instead of
                    // escaping the binder callback.
                    try {
                        val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                        val referrerService: p5 = if (localInterface is p5) localInterface else n5_2(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 1)
                        val measurementHost = holder.host as MeasurementHost
                        val measurementLogger = measurementHost.logger
                        MeasurementHost.checkInitialized(measurementLogger)
                        measurementLogger.verbose.log("Install Referrer Service connected")
                        val batchUploader = measurementHost.scheduler
                        MeasurementHost.checkInitialized(batchUploader)
                        batchUploader.enqueue(m(this, referrerService, this))
                    } catch (e: RuntimeException) {
                        val measurementHost2 = holder.host as MeasurementHost
                        val measurementLogger2 = measurementHost2.logger
                        MeasurementHost.checkInitialized(measurementLogger2)
                        measurementLogger2.error.logValue(e, "Exception occurred while calling Install Referrer API")
                    }
                } else {
                    // A null binder is only logged. Nothing here retries the bind.
                    val measurementLogger = (holder.host as MeasurementHost).logger
                    MeasurementHost.checkInitialized(measurementLogger)
                    measurementLogger.error.log("Install Referrer connection returned with null binder")
                }
            }
            2 -> {
                fs_2.h()
                val client = target as u_2
                var referrerService: gh_2? = null
                if (binder != null) {
                    val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    referrerService = if (localInterface is gh_2) localInterface else eh_2(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 0)
                }
                client.d = referrerService
                client.a = 2
                val listener = extra as oi0_2
                listener.a(0)
            }
            3 -> {
                // Only works for a LocalBinder from an in-process service. Any other binder throws
                // ClassCastException.
                val trackingService = (binder as LocalBinder).service as LiveTrackingDradeniaService
                // Stored before the room logic because later checks, and sendPendingOffset, read
                // this field to tell whether the service is bound.
                this.extra = trackingService
                val chatRoomState = target as ChatRoomState
                trackingService.chatBridge.listener = chatRoomState
                var rooms: Iterable<Any?> = emptyList()
                val connection = chatRoomState.connection
                val multiTypeHolder = if (connection.extra as LiveTrackingDradeniaService? != null) {
                    MultiTypeHolder(LiveTrackingDradeniaService.currentItem)
                } else {
                    null
                }
                if (LiveTrackingDradeniaService.isActive() && multiTypeHolder != null) {
                    val liveTrackingItem = multiTypeHolder.item as LiveTrackingItem?
                    if (liveTrackingItem != null) {
                        val itemRooms = liveTrackingItem.rooms
                        if (multiTypeHolder.previousRooms as HashSet<Room>? != null && multiTypeHolder.rooms as ArrayList<Room>? != null) {
                            val previousRooms = multiTypeHolder.previousRooms as HashSet<Room>
                            if (itemRooms.size == previousRooms.size) {
                                if (previousRooms.containsAll(itemRooms)) {
                                    multiTypeHolder.reload()
                                }
                            } else {
                                multiTypeHolder.reload()
                            }
                            rooms = multiTypeHolder.rooms as ArrayList<Room>
                        }
                    }
                }
                // Rooms in DISABLED state are dropped. For example, 3 rooms with one disabled
                // leave 2.
                val arrayList = ArrayList<Room>()
                for (next in rooms) {
                    if ((next as Room).state != RoomChatMode.DISABLED) {
                        arrayList.add(next)
                    }
                }
                chatRoomState.rooms = ArrayList(arrayList)
                // A non-empty list leaves the previous status unchanged.
                if (chatRoomState.rooms.isEmpty()) {
                    chatRoomState.status = ChatRoomStatus.NO_ROOM
                }
                val lastSelectedRoomId = if (chatRoomState.status == ChatRoomStatus.NO_ROOM) {
                    null
                } else {
                    PaidStorage.sec.getPref((chatRoomState.rooms[0] as Room).roomId, "PREF_KEY_LT_CHAT_LAST_SELECTED_ROOM_ID") as Long?
                }
                chatRoomState.selectedRoomId = lastSelectedRoomId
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
                    // Falls back to the first enabled room when nothing was stored or the stored
                    // id is no longer listed. For example, a stored 7 with rooms [3, 5] selects 3.
                    if (selectedRoom == null) {
                        chatRoomState.selectedRoomId = (chatRoomState.rooms[0] as Room).roomId
                    }
                }
                // Published only after the fallback, so observers never get a stale id. It is null
                // only under NO_ROOM.
                chatRoomState.selectedRoomIdState.value = chatRoomState.selectedRoomId
                chatRoomState.selectedRoomId?.let { roomId ->
                    val liveTrackingDradeniaService2 = connection.extra as LiveTrackingDradeniaService?
                    liveTrackingDradeniaService2?.let {
                        // The session is told the room before selectRoom runs.
                        it.connectionState.chatSession?.let { session ->
                            session.roomId = roomId
                        }
                    }
                    chatRoomState.selectRoom(chatRoomState.selectedRoomId!!)
                }
                chatRoomState.updateConnection(true)
                val handler = Handler(Looper.getMainLooper())
                // A zero delay still defers the runnable until after this callback returns on the
                // main looper.
                handler.postDelayed(ChatRunnable(handler, chatRoomState, this, 0), 0L)
            }
            else -> {
                val lock = (target as MessengerClient).lock
                // The cancelled check and the messenger setup happen under the client's lock, so a
                // cancel cannot interleave with them.
                synchronized(lock) {
                    val client = target as MessengerClient
                    if (!client.isCancelled) {
                        client.messenger = Messenger(binder)
                        val obtain = Message.obtain()
                        // The request goes out as message code 0, carrying the Bundle held in
                        // extra.
                        obtain.what = 0
                        obtain.data = extra as Bundle?
                        try {
                            (target as MessengerClient).messenger.send(obtain)
                        } catch (e: RemoteException) {
                            (target as MessengerClient).handleFailure(extra as Bundle?)
                        }
                    }
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (type) {
            0 -> {
                ReferrerLog.warn("Install Referrer service disconnected.")
                val client = target as ReferrerClient
                // Resetting to state 0 with a null service makes the client read as disconnected
                // again.
                client.service = null
                client.clientState = 0
            }
            1 -> {
                val measurementHost = (target as DynamicHolder).host as MeasurementHost
                val measurementLogger = measurementHost.logger
                MeasurementHost.checkInitialized(measurementLogger)
                measurementLogger.verbose.log("Install Referrer Service disconnected")
            }
            2 -> {
                fs_2.s("Install Referrer service disconnected.")
                val client = target as u_2
                client.d = null
                client.a = 0
            }
            3 -> {
                // With extra null, sendPendingOffset stops posting further attempts.
                this.extra = null
            }
            else -> {
                val client = target as MessengerClient
                // A disconnect before completion is treated as a failure. After completion, the
                // client is just completed.
                if (!client.isCompleted) {
                    client.handleFailure(extra as Bundle?)
                } else {
                    client.complete()
                }
            }
        }
    }

    /**
     * Static utility functions
     */
    companion object {
        @JvmStatic
        fun ChatRoomState.sendPendingOffset(connection: ServiceConnectionHandler, handler: Handler) {
            // Without a selected room there is nothing to join.
            val roomId = selectedRoomId ?: return

            // Joins at once when the service is ready and not paused.
            if (LiveTrackingDradeniaService.isReady && !LiveTrackingDradeniaService.isPaused()) {
                this.joinRoom(roomId)
                return
            }
            // Otherwise it posts another ChatRunnable after 500 ms, but only while the service is
            // still bound and not paused. Being paused or unbound ends the attempts.
            val liveTrackingDradeniaService = connection.extra as LiveTrackingDradeniaService?
            if (liveTrackingDradeniaService != null && !LiveTrackingDradeniaService.isPaused()) {
                handler.postDelayed(ChatRunnable(handler, this, connection, 1), 500L)
            }
        }
    }
}
