package app.camera

import app.ads.StartScreenHelper
import app.camera.UseCaseRequestControl
import app.livetrack2.LiveTrackApi
import app.livetracking.rooms.RoomActionCoroutine
import app.livetracking.rooms.RoomSelectionViewModel
import app.livetracking.rooms.RoomsHandler
import app.ui8.BottomSheetState
import app.list.MutableState
import com.dradenia.locus.api.livetracking.items.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref

class RoomUploadJob(
    private val variant: Int,
    private val isPost: Boolean,
    private val target: Any?,
    private val payload: Any?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The meaning of target and payload depends on variant. The unchecked casts throw
        // ClassCastException when the types do not match.
        return when (variant) {
            0 -> {
                (target as UseCaseRequestControl).getRequestControl()
                    .updateAsync(payload as LinkedHashSet<CalculatedRoomParams>, isPost)
                    .await()
            }
            1 -> {
                val configUpload = payload as MutableState<Boolean>
                // Expands the sheet only when the flag is set and this is not a POST.
                if (configUpload.value && !isPost) {
                    (target as BottomSheetState<*>).sheetState.expand()
                }

                // all done
                Unit
            }
            else -> {
                val uiState = payload as RoomSelectionViewModel
                val view = target as Room
                val params = RoomsHandler.getInstance()
                    .getRooms()

                // set listener
                val onResponse = Ref.BooleanRef()
                // These refs are shared between the listener and the coroutine context element, so
                // values set in one are visible to the other.
                val onFailure = Ref.ObjectRef<Room?>()
                val reqId = Ref.ObjectRef<String>().apply {
                    element = ""
                }
                val listener = StartScreenHelper()
                listener.host = onResponse
                listener.iconWithBackground = isPost
                listener.backgroundValue = uiState
                listener.contactsView = params
                listener.themeColor = onFailure
                listener.iconDrawable = reqId

                // send request
                if (isPost) {
                    // isPost chooses between the POST and PUT methods for the same room request.
                    LiveTrackApi.sendRoomRequest("POST", view, listener)
                } else {
                    LiveTrackApi.sendRoomRequest("PUT", view, listener)
                }

                // Switches to the main dispatcher with an element that holds the same refs as the
                // listener.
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
