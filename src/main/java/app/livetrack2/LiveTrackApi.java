/*
 * Builds and sends live-tracking requests over OkHttp and turns their binary replies into callback
 * outcomes. Each request starts from newAuthRequest, which adds the shared authToken header, and
 * carries a serialized DataContainer as an octet-stream body. buildTrackCompressRequest only
 * prepares a POST, while requestRooms and sendRoomRequest execute theirs on the calling thread and
 * close the response on both normal and failing paths. Replies from both go through
 * validateResponse, which can itself call requestRooms; requestToken returns the cached token or
 * starts a server step to fetch one.
 */
package app.livetrack2;

import app.ads.StartScreenHelper;
import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.crypto.UserCrypto;
import app.dispatch13.DispatchHolder;
import app.dispatch13.DispatchHolder; // RoomsCallback = DispatchHolder kind 27
import app.error.ErrorInfo;
import app.livetracking.rooms.RoomsHandler;
import app.map.codec.MapCodecController;
import app.maps.MapFeatures;
import app.notify2.SqliteHelper;
import app.recommend.ActionCallback;
import app.resource.Callback2;
import app.store.items.ItemRegistry;
import okhttp3.MediaType;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.util2.ServerHelper;

import chat.content.StorableType;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.api.livetracking.client.LtUserEvents;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsCompressedStorable;
import com.dradenia.locus.api.livetracking.server.LtResponseStatus;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class LiveTrackApi {

    /**
     * Sent as x-auth-token by every request built here. It starts empty, so requests carry an
     * empty header until it is assigned; this class never assigns it, and requestToken treats any
     * non-empty value as cached.
     */
    public static String authToken = "";

    /**
     * The header value is read when the builder is made, so a token assigned later only affects
     * requests built afterwards.
     */
    public static Request.Builder newAuthRequest(String url) {
        NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
        Request.Builder builder = HttpUtils.newRequestBuilder(url);
        builder.addHeader("x-auth-token", authToken);
        return builder;
    }

    /**
     * A null array becomes a zero-length body instead of failing, so a container's getAsBytes
     * result can be passed unchecked.
     */
    public static RequestBody bytesRequestBody(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        byte[] bArr = data;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        MediaType companion = MediaType.Companion.get("application/octet-stream");
        RequestBody.Companion companion2 = RequestBody.Companion;
        return RequestBody.Companion.create(bArr, companion);
    }

    /**
     * {@link #newAuthRequest(String)} under the name the room callers (RoomActionCoroutine2) use:
     * a request builder for the given URL carrying authToken.
     */
    public static Request.Builder createRequest(String url) {
        return newAuthRequest(url);
    }

    /**
     * {@link #newAuthRequest(String)} under the name the personal-tracker caller (AppActionTask)
     * uses.
     */
    public static Request.Builder newRequest(String url) {
        return newAuthRequest(url);
    }

    /**
     * {@link #bytesRequestBody(byte[])} under the name the room and personal-tracker callers use:
     * the serialized container as an application/octet-stream body.
     */
    public static RequestBody createBody(byte[] data) {
        return bytesRequestBody(data);
    }

    /**
     * {@link #validateResponse(Response, Callback2)} under the name the room and personal-tracker
     * callers use: decodes the reply container and reports one outcome to the callback.
     */
    public static void handleResponse(Response response, Callback2 callback) {
        validateResponse(response, callback);
    }

    /**
     * Prepares, but does not send, a POST to the track-compress endpoint for one user. Null text
     * fields of item become empty strings, while item.roomIds must be non-null. The container
     * travels inside an LtWsCompressedStorable, so the body is the wrapper's bytes.
     */
    public static Request buildTrackCompressRequest(LiveTrackingItem item, ArrayList<LtEvent> events) {
        LtUserEvents ltUserEvents = new LtUserEvents();
        String str = item.iconPath;
        if (str == null) {
            str = "";
        }
        ltUserEvents.login = str;
        String str2 = item.nickname;
        if (str2 == null) {
            str2 = "";
        }
        ltUserEvents.nickname = str2;
        String str3 = item.message;
        ltUserEvents.email = str3 != null ? str3 : "";
        ltUserEvents.groupName = buildClientId();
        // Just one entry is sent, the one SqliteHelper.getFromEnd(1, events) returns, however long
        // events is.
        ltUserEvents.events.add((LtEvent) SqliteHelper.getFromEnd(1, events));
        ArrayList<Long> roomIds = item.roomIds;
        ArrayList eventIds = new ArrayList();
        // Exactly [-1000] passes through unchanged; any other list is filtered against
        // RoomsHandler's rooms in RoomsHandler's order, dropping unknown ids. Example: roomIds [5,
        // 9] with known rooms [9, 3, 5] gives [9, 5], and [-1000, 5] is filtered like any other
        // list.
        if (roomIds.size() == 1 && roomIds.get(0).longValue() == -1000) {
            eventIds.add(-1000L);
        } else {
            Iterator it = RoomsHandler.getInstance().getRoomsCopy().iterator();
            while (it.hasNext()) {
                Room room = (Room) it.next();
                if (roomIds.contains(room.roomId)) {
                    eventIds.add(room.roomId);
                }
            }
        }
        ltUserEvents.eventIds.addAll(eventIds);
        DataContainer container = new DataContainer();
        container.userEvents = ltUserEvents;
        StorableType storableType = StorableType.LT_DATA_CONTAINER;
        LtWsCompressedStorable ltWsCompressedStorable = new LtWsCompressedStorable();
        ltWsCompressedStorable.payload = container;
        ltWsCompressedStorable.compression = storableType;
        Request.Builder builderNewAuthRequest = newAuthRequest("https://live-track.locusmap.eu/api/v2/track-compress");
        builderNewAuthRequest.method("POST", bytesRequestBody(ltWsCompressedStorable.getAsBytes()));
        return builderNewAuthRequest.build();
    }

    /**
     * GETs the room list, blocking until the reply arrives, and decodes it through
     * validateResponse with callback wrapped in a DispatchHolder of kind 27. callback may be null,
     * as validateResponse passes after status 5410; a failed request gets onResult(-1, "") only
     * when it is non-null.
     */
    public static void requestRooms(final EmailCredentials callback) {
        Request.Builder builderNewAuthRequest = newAuthRequest("https://live-track.locusmap.eu/api/v2/room");
        Request request = builderNewAuthRequest.build();
        try {
            NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
            Response response = HttpUtils.executeRequestDefaults(request, null, 6);
            try {
                validateResponse(
                        response,
                        new DispatchHolder(
                                callback,
                                27
                        ));
            } catch (Throwable e) {
                // Closing here keeps the response from leaking when decoding throws, and a close
                // failure is kept as suppressed so the decoding error is the one rethrown.
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            response.close();
        } catch (Exception e) {
            Logger.logError(e, "doActionGetRooms()");
            if (callback != null) {
                callback.onResult(-1, "");
            }
        }
    }

    /**
     * Sends one room to the room endpoint with the HTTP method the caller names and decodes the
     * reply through a DispatchHolder of kind 29. Unlike requestRooms, callback must be non-null,
     * because a request error calls onTextInput(-1, "") on it unchecked.
     */
    public static void sendRoomRequest(String method, Room room, final StartScreenHelper callback) {
        DataContainer container = new DataContainer();
        container.rooms.add(room);
        Request.Builder builderNewAuthRequest = newAuthRequest("https://live-track.locusmap.eu/api/v2/room");
        builderNewAuthRequest.method(method, bytesRequestBody(container.getAsBytes()));
        Request request = builderNewAuthRequest.build();
        try {
            NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
            Response response = HttpUtils.executeRequestDefaults(request, null, 6);
            try {
                validateResponse(
                        response,
                        new DispatchHolder(
                                callback,
                                29
                        ));
            } catch (Throwable e) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            response.close();
        } catch (Exception e) {
            Logger.logError(e, "doActionHandleRoom()");
            callback.onTextInput(-1, "");
        }
    }

    /**
     * The value from UserCrypto.getAndroidId() and the tracking state's id joined by an
     * underscore, for example abc and 3 give abc_3; sent as groupName in track uploads.
     */
    public static String buildClientId() {
        String androidId = UserCrypto.getAndroidId();
        StringBuilder sb = new StringBuilder();
        sb.append(androidId);
        sb.append("_");
        sb.append(MapFeatures.getTrackingState().id);
        return sb.toString();
    }

    /**
     * A non-empty authToken goes straight to onSuccess with no request. Otherwise a
     * getLiveTrackingToken step, with attemptCount as its stage and callback wrapped in an
     * ActionCallback of kind 4, is started at step 0 on ServerHelper.
     */
    public static void requestToken(final Callback2 callback, int attemptCount) {
        Objects.toString(callback);
        StringUtils.isNotEmpty(authToken);
        if (StringUtils.isNotEmpty(authToken)) {
            callback.onSuccess(authToken);
            return;
        }
        ServerHelper handler = ServerHelper.getInstance();
        ActionCallback actionCallback = new ActionCallback(callback, 4);
        handler.getClass();
        MapCodecController info = new MapCodecController("getLiveTrackingToken", actionCallback, null);
        info.stage = attemptCount;
        handler.executeRequestStep(info, 0);
    }

    /**
     * A non-2xx status fails with the HTTP code and message; this branch is outside the try, so an
     * exception thrown by callback there reaches the caller. Inside the try every exception,
     * including a one-byte body read by the two-byte check, is logged and reported as
     * ErrorInfo(-1).
     */
    public static void validateResponse(Response response, Callback2 callback) {
        DataContainer dataContainer;
        if (!response.isSuccessful()) {
            int code = response.code();
            String message = response.message();
            ErrorInfo errorInfo = new ErrorInfo(code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.details = "";
            errorInfo.message = message;
            errorInfo.extra = null;
            callback.onFailed(errorInfo);
            return;
        }
        try {
            byte[] bodyAsBytes2 = ResponseUtils.bodyAsBytes(response);
            ToastDuration toastLength = ToastDuration.SHORT;
            // A 2xx reply with no body still fails, with code -1, after a warning toast; this
            // check also keeps the byte checks below off an empty array.
            if (bodyAsBytes2 == null || bodyAsBytes2.length == 0) {
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, toastLength, null, 4);
                toastBuilder.text = "T:Valid response, but no data";
                toastBuilder.show(0L);
                callback.onFailed(new ErrorInfo(-1));
                return;
            }
            // compressed payloads start with the bytes -1, 1
            if (bodyAsBytes2[0] == -1 && bodyAsBytes2[1] == 1) {
                LtWsCompressedStorable ltWsCompressedStorable = new LtWsCompressedStorable();
                ltWsCompressedStorable.read(bodyAsBytes2);
                dataContainer = (DataContainer) ltWsCompressedStorable.payload;
            } else {
                DataContainer dataContainer2 = new DataContainer();
                dataContainer2.read(bodyAsBytes2);
                dataContainer = dataContainer2;
            }
            LtResponseStatus ltResponseStatus = dataContainer.responseStatus;
            if (ltResponseStatus == null) {
                callback.onFailed(new ErrorInfo(-1));
                return;
            }
            // Status 1 succeeds; 5410 also succeeds but first refetches rooms synchronously with
            // no callback and shows no toast; any other code fails with the server's code and
            // message, so code 7 with message m yields an ErrorInfo of code 7 carrying m.
            int i = ltResponseStatus.code;
            if (i != 1) {
                if (i != 5410) {
                    String str = ltResponseStatus.message;
                    ErrorInfo errorInfo = new ErrorInfo(i, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                    errorInfo.details = "";
                    errorInfo.message = str;
                    errorInfo.extra = null;
                    callback.onFailed(errorInfo);
                    return;
                } else {
                    requestRooms(null);
                    callback.onSuccess(dataContainer);
                    return;
                }
            }
            callback.onSuccess(dataContainer);
            // The toast shows only for status 1 when ItemRegistry is not silent. Savings compare
            // received bytes with the re-serialized container: 400 received against 1000
            // re-encoded gives 100 - 40 = 60.00 %.
            if (!ItemRegistry.getInstance().isSilent()) {
                StringBuilder sb = new StringBuilder();
                Object[] objArr = new Object[3];
                int length = dataContainer.getAsBytes().length;
                int size = dataContainer.activeUsers.size();
                sb.append(Integer.toString(size));
                objArr[0] = sb.toString();
                objArr[1] = FormatUtils.formatBytesDefault(6, length);
                objArr[2] = Float.valueOf(100.0f - ((bodyAsBytes2.length * 100.0f) / length));
                String strFormat = String.format(Locale.getDefault(), "New data, users: %s, data: %s, space savings: %.2f %%", objArr);
                ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.INFO, toastLength, null, 4);
                toastBuilder2.text = strFormat;
                toastBuilder2.show(0L);
            }
        } catch (Exception e) {
            Logger.logError(e, "validateResponse(" + response + "," + callback + ")");
            callback.onFailed(new ErrorInfo(-1));
        }
    }
}
