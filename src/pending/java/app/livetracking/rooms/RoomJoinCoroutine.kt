/*
 * Turns the outcome of a join attempt, held in Ref holders filled before this runs, into one UI
 * state on the view model. The checks run in order: a password prompt first, then a joined result,
 * and otherwise an error built from errorRef. On success it clears pendingRoom and posts
 * RoomSelectedEvent.
 */
package app.livetracking.rooms

import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.api.livetracking.utils.DataContainer
import org.greenrobot.eventbus.EventBus as EventDispatcher
import events.RoomSelectedEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R
import app.ui6.AnnotatedText as UiText

/**
 * Coroutine for handling result of joining selected group.
 */
class RoomJoinCoroutine(
    private val viewModel: RoomSelectionViewModel,
    private val clearPasswordFlag: Ref.BooleanRef,
    private val password: String,
    private val joinedFlag: Ref.BooleanRef,
    private val resultContainer: Ref.ObjectRef<DataContainer?>,
    private val errorRef: Ref.ObjectRef<Any>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Cleared before any branch, so every exit, including the password prompt, leaves no job
     * recorded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // reset loading job
        viewModel.loadJob = null

        // ask user to enter group password
        if (clearPasswordFlag.element) {
            viewModel.uiState.value = EnterGroupPassword(password)
            return
        }

        // check joining result
        if (joinedFlag.element) {
            // If joined but the container holds null, no event is posted and uiState stays as it
            // was.
            resultContainer.element?.let { lc: DataContainer ->
                // clear pending room
                viewModel.pendingRoom = null

                // notify about selected room
                val room: Room? = lc.e.firstOrNull { it.roomId.toString() == lc.d }
                // room is the entry in lc.e whose roomId as text equals lc.d; the event is still
                // posted when nothing matches and room is null.
                EventDispatcher.getDefault().post(RoomSelectedEvent(viewModel.requestCode, room))
                viewModel.apply {
                    when (mode) {
                        5 ->
                            uiState.value = Empty

                        else -> uiState.value = SuccessResult(
                            UiText(R.string.process_successful)
                        )
                    }
                }
            }
            // Returning here stops the error state below from replacing the state just set.
            return
        }

        // something is wrong
        viewModel.uiState.value = ErrorResult(UiText(errorRef.element.toString()))
    }
}
