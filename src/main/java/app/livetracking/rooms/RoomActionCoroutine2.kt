/*
 * Runs one request for a single room, chosen by the action code, and then reports the outcome to
 * the view model on the main thread. Code 0 deletes the room, 1 fetches its access key, and any
 * other value leaves it. Each branch wraps the room in a DataContainer, POSTs its bytes to an
 * endpoint and lets a response handler feed a callback that writes into Ref holders. The same
 * holders are then given to a result task run on Dispatchers.Main, so the task reads whatever the
 * callback stored. A thrown exception is logged and passed into that callback as a failure, so a
 * failed request still reaches the view model.
 */
package app.livetracking.rooms

import app.accesskeys.AccessKeyCallback
import app.callbacks.RoomResultCallback
import app.error.ErrorInfo
import app.leave.LeaveRoomCallback
import app.listeners.ResponseListener
import app.livetrack2.LiveTrackApi
import app.readers.AccessKeyResponseHandler
import app.responses.ResponseHandler
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.api.livetracking.utils.DataContainer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a request for a single room to the live-tracking server and hands the result
 * to the view model on the main thread.
 */
class RoomActionCoroutine2(
    private val room: Room,
    private val dh: RoomSelectionViewModel,
    private val action: Int) : suspend (CoroutineScope) -> Unit {

    /**
     * The form the Java callers build and hand to launch: room, view model, the (unused)
     * continuation, then the action.
     */
    constructor(room: Room, dh: RoomSelectionViewModel, continuation: kotlin.coroutines.Continuation<*>?, action: Int) :
        this(room, dh, action)

    /**
     * The HTTP call blocks on whatever dispatcher launched this block; only the final report is
     * moved to the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any action other than 0 or 1 falls to the leave branch; no value is rejected.
        when (action) {

            // delete room
            0 -> {
                // The Ref holders are shared between the callback, which fills them while the
                // response is handled, and the result task, which reads them afterwards.
                val success = Ref.BooleanRef()
                val message = Ref.ObjectRef<String>()
                message.element = ""
                // The callback receives the holders, so its result lands in success and message
                // rather than being returned.
                val callback = RoomResultCallback(11, success, message)
                val container = DataContainer()
                container.rooms.add(room)
                // The request body is the serialized container holding only this room.
                val builder = LiveTrackApi.createRequest("https://rooms.example/api/v2/room/delete")
                builder.method("POST", LiveTrackApi.createBody(container.asBytes))
                val request = builder.build()
                try {
                    // use closes the response even if handling it throws.
                    HttpUtils.execute(request).use { response ->
                        LiveTrackApi.handleResponse(response, ResponseHandler(callback, 7))
                    }
                } catch (e: Exception) {
                    Logger.logError(e, "doActionDeleteRoom()")
                    // A failed request is reported through the same callback with -1 and an empty
                    // message, so the result task below runs either way.
                    callback.onResult(-1, "")
                }
                // The task runs only after the request has finished or failed, so it always sees
                // the final holder values; the last argument 0 marks this as the delete result.
                withContext(Dispatchers.Main, RoomResultTask(dh, success, message, null, 0))
            }

            // get access key of the room
            1 -> {
                val result = Ref.ObjectRef<Any?>()
                val message = Ref.ObjectRef<String>()
                message.element = ""
                val success = Ref.BooleanRef()
                // Unlike the other branches, success starts as true here, so it stays true unless
                // the callback clears it.
                success.element = true
                val callback = AccessKeyCallback(11, result, success, message)
                val container = DataContainer()
                container.rooms.add(room)
                val builder = LiveTrackApi.createRequest("https://rooms.example/api/v2/room/access-key")
                builder.method("POST", LiveTrackApi.createBody(container.asBytes))
                val request = builder.build()
                try {
                    HttpUtils.execute(request).use { response ->
                        LiveTrackApi.handleResponse(response, AccessKeyResponseHandler(callback, 28))
                    }
                } catch (e: Exception) {
                    Logger.logError(e, "doActionGetRoomAccessKey()")
                    // On failure the callback gets an ErrorInfo carrying -1 instead of a code and
                    // message pair.
                    callback.onResult(ErrorInfo(-1))
                }
                // The access key, if any, arrives in result; the task gets it together with the
                // success flag and message.
                withContext(Dispatchers.Main, AccessKeyResultTask(dh, result, success, message, null))
            }

            // leave room
            else -> {
                val success = Ref.BooleanRef()
                val message = Ref.ObjectRef<String>()
                message.element = ""
                val callback = LeaveRoomCallback(success, message)
                val container = DataContainer()
                container.rooms.add(room)
                val builder = LiveTrackApi.createRequest("https://rooms.example/api/v2/room/leave")
                builder.method("POST", LiveTrackApi.createBody(container.asBytes))
                val request = builder.build()
                try {
                    HttpUtils.execute(request).use { response ->
                        LiveTrackApi.handleResponse(response, ResponseListener(callback, 5))
                    }
                } catch (e: Exception) {
                    Logger.logError(e, "doActionLeaveRoom()")
                    callback.onResult(-1, "")
                }
                // The same task type as delete is used, with 1 as the last argument to mark a
                // leave result.
                withContext(Dispatchers.Main, RoomResultTask(dh, success, message, null, 1))
            }
        }
    }
}
