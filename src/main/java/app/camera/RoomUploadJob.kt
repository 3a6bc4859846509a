/*
 * Runs a room create or update request as a suspending job and passes its outcome to the room
 * selection view model. Variants 0 and 1 throw at once. Any other variant wires a
 * StartScreenHelper listener to three Ref holders and sends the room with POST when isPost is
 * true, PUT otherwise. It then calls RoomActionCoroutine on the main dispatcher with the same
 * holders, which are the only link between the listener and that call.
 */
package app.camera

import app.ads.StartScreenHelper
import app.livetrack2.LiveTrackApi
import app.livetracking.rooms.RoomActionCoroutine
import app.livetracking.rooms.RoomSelectionViewModel
import app.livetracking.rooms.RoomsHandler
import com.dradenia.locus.api.livetracking.items.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class RoomUploadJob(
    private val variant: Int,
    private val isPost: Boolean,
    private val target: Any?,
    private val payload: Any?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            // Cases 0 (room params update, built only by UseCaseRequestControl, which only this case reaches) and 1
            // (sheet expand, built by no site) stand, lines unchanged, in RoomUploadJobUnbuiltCases.
            0, 1 -> throw IllegalStateException("RoomUploadJob case $variant is not built")
            else -> {
                // Any variant other than 0 or 1 needs payload to be a RoomSelectionViewModel and
                // target to be a Room, or these casts throw.
                val uiState = payload as RoomSelectionViewModel
                val view = target as Room
                val params = RoomsHandler.getInstance()
                    .getRoomsCopy() // a snapshot: the listener compares it with the rooms setRooms stores in place

                // set listener
                val onResponse = Ref.BooleanRef()
                val onFailure = Ref.ObjectRef<Room?>()
                val reqId = Ref.ObjectRef<String>().apply {
                    element = ""
                }
                val listener = StartScreenHelper()
                listener.host = onResponse
                // isPost also goes to the listener, so the listener sees the same method choice as
                // the request below.
                listener.iconWithBackground = isPost
                listener.backgroundValue = uiState
                listener.contactsView = params
                listener.themeColor = onFailure
                listener.iconDrawable = reqId

                // send request
                if (isPost) {
                    LiveTrackApi.sendRoomRequest("POST", view, listener)
                } else {
                    LiveTrackApi.sendRoomRequest("PUT", view, listener)
                }

                withContext(Dispatchers.Main) { uiState.RoomActionCoroutine(
                    onResponse,
                    onFailure,
                    reqId
                ) }

                Unit
            }
        }
    }
}
