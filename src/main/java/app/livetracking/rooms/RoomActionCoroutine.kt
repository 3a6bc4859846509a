/*
 * Completion handlers on RoomSelectionViewModel that turn a finished background action, reported
 * through Ref holders, into a UI state. Each first clears loadJob. Then it adds the returned room,
 * shows success or the exception text as an error, or publishes the received key as RoomAccessKey.
 */
package app.livetracking.rooms

import app.ui6.AnnotatedText
import com.dradenia.locus.api.livetracking.items.Room
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import weltatra.android.locus.R

suspend fun RoomSelectionViewModel.RoomActionCoroutine(
    successful: BooleanRef,
    retRoom: ObjectRef<Room?>,
    exception: ObjectRef<*>
) {
    loadJob = null
    if (successful.element) {
        // The pending room is cleared only on success, so a failed action leaves it in place.
        pendingRoom = null
    }
    // A returned room wins: it is added even when successful is false, and no result state is set
    // here.
    when (val room = retRoom.element) {
        null -> {
            uiState.value = if (successful.element) {
                SuccessResult(AnnotatedText(R.string.process_successful))
            } else {
                ErrorResult(AnnotatedText(exception.element.toString()))
            }
        }
        else -> addRoom(room)
    }
}

suspend fun RoomSelectionViewModel.RoomActionCoroutineKey(
    successful: BooleanRef,
    retMessage: ObjectRef<String?>,
    exception: ObjectRef<Exception>
) {
    loadJob = null
    val key = retMessage.element
    // A success that returns no key also falls to the error branch.
    if (successful.element && key != null) {
        pendingMessage = key
        uiState.value = RoomAccessKey(foundRoom, key)
    } else {
        uiState.value = ErrorResult(AnnotatedText(exception.element.toString()))
    }
}
