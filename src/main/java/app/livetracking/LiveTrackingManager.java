/*
 * Drives the live-tracking chat for one service. It sends JSON packets over the socket that
 * payloadQueue returns, and imports waypoint content from room events into the map. It also keeps
 * per-room message counts and a total unread count, which it mirrors into the service's static
 * counter, an EventBus event and the notification. Sends go through callbacks under the shared
 * lock, so a packet is recorded even when no socket is open. The session key is computed lazily,
 * and the first time is during construction.
 */
package app.livetracking;

import app.actions7.ActionRegistry2;
import app.lorlevik.RouteCallbackAdapter;
import app.chat.ChatManager;
import app.common.IndexedSupplier;
import app.coroutines.layout.PayloadResender;
import org.greenrobot.eventbus.EventBus;
import app.events2.LiveChatUnreadCount;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.geo.intent.PointUtils;
import app.holders.ValueHolder;
import app.livetracking.chat.ChatViewModel;
import app.livetracking.rooms.RoomsHandler;
import app.map.util.LocusUtils;
import app.values.LazyValue;
import app.values.Unit2;

import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import chat.content.ChatLocation;
import chat.content.ChatWaypointContent;
import chat.content.LtItem;
import chat.protocol.ChatPacket;
import chat.protocol.DataFilter2;
import chat.protocol.RoomMsgCountInfo;
import chat.protocol.UpdateSessionRequest;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class LiveTrackingManager {
    /**
     * Records each sent packet. It is built with an adapter pointing back to
     * resendPayloadIfPossible and with the session key.
     */
    public final PayloadResender callbacks;
    public final ChatManager chatManager;
    /**
     * Newest message timestamp seen so far. It is null until the first message and never moves
     * backwards.
     */
    public Long lastMessageTime;
    public long lastRoomId;
    /**
     * Lock supplied by the caller. It is held while a packet is both recorded and sent.
     */
    public final Object lock;
    /**
     * Invoked to fetch the current LiveChatSocketListener, which may be null.
     */
    public final TrackingAction payloadQueue;
    public Long pendingTime;
    public final LazyValue lazySessionKey;
    /**
     * Its value is the ChatViewModel of the open chat screen, or null.
     */
    public final ValueHolder roomStore;
    public final Function0<Object> sessionProvider;
    public final LiveTrackingDradeniaService service;

    public LiveTrackingManager(LiveTrackingDradeniaService service, ValueHolder roomStore, TrackingAction payloadQueue, Function0<Object> sessionProvider, Object lock) {
        this.service = service;
        this.roomStore = roomStore;
        this.payloadQueue = payloadQueue;
        this.sessionProvider = sessionProvider;
        this.lock = lock;
        this.lazySessionKey = new LazyValue(new IndexedSupplier(6));
        // sessionKey() runs here and forces the lazy value, so lazySessionKey must be assigned
        // before this line.
        this.callbacks = new PayloadResender(new RouteCallbackAdapter(2, this, LiveTrackingManager.class, "resendPayloadIfPossible", "resendPayloadIfPossible(Llocus/api/objects/Storable;Lcom/dradenia/locus/api/livetracking/messaging/jsonDto/content/LtWsCompressedStorableTypeEnum;)V", 0, 13), sessionKey());
        // Created last, so the manager handed to it already has callbacks set.
        this.chatManager = new ChatManager(this);
    }

    public final String sessionKey() {
        // Computed on the first call, then cast to String.
        Object value = this.lazySessionKey.getValue();
        return (String) value;
    }

    public final void importPoints(DataFilter2 event) {
        // Only events of type 0 whose room belongs to the tracked item are imported. Items that
        // are not waypoints are skipped.
        if (event.type == 0) {
            if (isRoomInTrackList(event.roomId)) {
                for (LtItem ltItem : (ArrayList<LtItem>) event.content.items) {
                    if (ltItem instanceof ChatWaypointContent) {
                        ChatLocation chatLocation = ((ChatWaypointContent) ltItem).getLocation();
                        Location location = new Location(chatLocation.latitude, chatLocation.longitude);
                        String name = ((ChatWaypointContent) ltItem).getName();
                        Point point = new Point(name, location);
                        LocusUtils.setGeoDataByte(point, (byte) 51);
                        // The location is applied to the point before its style is set and the
                        // point is pushed to the map.
                        PointUtils.applyLocation(point, location, true, true);
                        // The point style comes from the waypoint's icon name.
                        point.f = locus.api.objects.extra.GeoDataStyles.fromIconName(((ChatWaypointContent) ltItem).getIcon(), true);
                        PointUtils.updatePointInMap(point, false);
                    }
                }
            }
        }
    }

    public final void sendPayload(ChatPacket msg) {
        // The socket may be null. The packet is still enqueued in callbacks below; only the send
        // is skipped.
        LiveChatSocketListener webSocketClient = (LiveChatSocketListener) this.payloadQueue.invoke();
        // The packet is serialized to JSON and carried in the storable's key field.
        String json = msg.toJson().toJson();
        LtWsStorable ltWsStorable = new LtWsStorable();
        ltWsStorable.key = json;
        // Enqueue and send happen together under the shared lock, so other holders of the lock
        // never see one without the other.
        synchronized (this.lock) {
            this.callbacks.enqueue(msg);
            if (webSocketClient != null) {
                webSocketClient.sendStorable(ltWsStorable);
            }
        }
    }

    /**
     * Does nothing without a socket or a user snapshot. The session request is stored on the
     * socket before it is sent.
     */
    public final void sendUserInfo() {
        LiveChatSocketListener webSocketClient = (LiveChatSocketListener) this.payloadQueue.invoke();
        if (webSocketClient != null) {
            UserInfo userInfo = webSocketClient.createSnapshot();
            if (userInfo != null) {
                UpdateSessionRequest updateSessionRequest = new UpdateSessionRequest(userInfo.nickname, userInfo.roomIds);
                webSocketClient.getStore().put(updateSessionRequest);
                String json = updateSessionRequest.toJson().toJson();
                LtWsStorable ltWsStorable = new LtWsStorable();
                ltWsStorable.key = json;
                webSocketClient.sendStorable(ltWsStorable);
            }
        }
    }

    public final void updateUnreadCount() {
        int count = 0;
        for (Room room : (ArrayList<Room>) RoomsHandler.getInstance().getRoomsCopy()) {
            count += room.messageInfo.messageCount;
        }
        // Clamps the total at 0, so a negative sum such as -3 counts as no unread messages.
        int max = Math.max(count, 0);
        // Side effects run only when the total changes: the static counter, the EventBus event,
        // the action state, then the notification is rebuilt before it is refreshed.
        if (LiveTrackingDradeniaService.chatUnreadCount != max) {
            LiveTrackingDradeniaService.chatUnreadCount = max;
            EventBus.getDefault().post(new LiveChatUnreadCount(max));
            ActionRegistry2.setActionState(10314L, false);
            LiveTrackingDradeniaService liveTrackingDradeniaService = this.service;
            liveTrackingDradeniaService.notification = liveTrackingDradeniaService.createNotification();
            liveTrackingDradeniaService.refreshNotification();
        }
    }

    public final void onNewMessage(RoomMsgCountInfo info, boolean isNew) {
        long time = info.newestMessageTimestamp;
        int count = info.msgCount;
        long roomId = info.roomId;
        Long l = this.lastMessageTime;
        // A null lastMessageTime compares as Long.MIN_VALUE, so the first timestamp is stored and
        // later ones only if they are newer.
        if (time > (l != null ? l.longValue() : Long.MIN_VALUE)) {
            this.lastMessageTime = Long.valueOf(time);
        }
        Room roomFindRoom = RoomsHandler.getInstance().findRoom(roomId);
        Room.RoomMessageInfo roomMessageInfo = roomFindRoom != null ? roomFindRoom.messageInfo : null;
        if (roomMessageInfo != null) {
            roomMessageInfo.messageCount += count;
            roomMessageInfo.timestamp += time;
            // The unread total is recomputed only when the room is known to RoomsHandler.
            updateUnreadCount();
        }
        ChatViewModel chatViewModel = (ChatViewModel) this.roomStore.value;
        if (chatViewModel != null) {
            boolean z2 = isNew && count > 0;
            Long activeRoomId = chatViewModel.getActiveRoomId();
            // If new messages arrived for the room already open, that room is reopened and the
            // method returns. Otherwise the selected-room state is set to Unit to signal the view
            // model.
            if (activeRoomId != null && activeRoomId.longValue() == roomId && z2) {
                chatViewModel.openRoom(roomId);
                return;
            }
            MutableStateFlow signalFlow = chatViewModel.getSelectedRoomState();
            signalFlow.setValue(kotlin.Unit.INSTANCE);
        }
    }

    public final boolean isRoomInTrackList(long roomId) {
        ArrayList arrayList;
        LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
        // Returns false when no item is being tracked or the item has no room list.
        if (liveTrackingItem == null || (arrayList = liveTrackingItem.roomIds) == null) {
            return false;
        }
        return arrayList.contains(Long.valueOf(roomId));
    }
}
