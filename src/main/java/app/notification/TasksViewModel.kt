/*
 * Combines a Room-observed query on the notification table with the in-memory task list into one
 * StateFlow for the screen. The combined flow is bound to viewModelScope and hands its collectors
 * an empty list until both sources have produced a value. Alongside it, the view model reads a
 * required flag from the saved state and exposes a boolean preference, defaulting to true, as a
 * state flow.
 */
package app.notification

import androidx.room.CoroutinesRoom as RoomFlows
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dispatch3.prefStateFlow
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.dialog.EventViewModel
import ntrip.ui.MappedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.dispatch14.ActionDispatcher as DaoCallable
import app.support3.TaskStore
import app.notifications.TaskIdUseCase
import app.notifications.TaskRepository
import app.notifications.TaskUseCase

class TasksViewModel(
    savedStateHandle: SavedStateHandle,
    repository: TaskRepository,
    val taskIdUseCase: TaskIdUseCase,
    val taskUseCase: TaskUseCase,
    val otherTaskUseCase: TaskUseCase,
) : EventViewModel() {

    /**
     * The double-bang throws if the saved state lacks this key, so whoever opens the screen must
     * always supply it.
     */
    val onlyStoreTasksVisible: Boolean = savedStateHandle.get<Boolean>("only_store_tasks_visible")!!

    val taskPreference: PrefBoolean = PrefBoolean("CHLV_TQDS", true)

    val taskPreferenceState = prefStateFlow(taskPreference, viewModelScope)

    // tasks combined with changes of the notification table
    val taskItems = run {
        val dao = repository.source.dao
        // Not run in a transaction; Room re-invokes the callable and emits again each time the
        // notification table is invalidated.
        val notifications = RoomFlows.createFlow(
            dao.database,
            false,
            arrayOf("notification"),
            DaoCallable(dao, 29),
        )
        // combine emits only after both sources have emitted once, then again on any change. The
        // zero stop timeout stops the upstream as soon as the last collector leaves, while the
        // cached list never expires.
        combine(MappedFlow(notifications, 4), TaskStore.tasks, TaskListCombiner(this, null, 0))
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())
    }

    /** The screen's list (tasks, then notifications) as the fragment collects it. */
    val tasksState get() = taskItems
}
