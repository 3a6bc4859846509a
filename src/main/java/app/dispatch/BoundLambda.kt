package app.dispatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.AppComponentImpl
import app.di.ipcSharedWrapper
import app.notification.TasksViewModel
import app.notifications.ItemViewHolder
import app.notifications.NotificationUpdater
import app.notifications.StateRefresher
import component.AppComponent
import dagger.hilt.EntryPoints

/**
 * A fragment's lambda built as `BoundLambda(case, fragment, captured)`. Case 9 is the
 * NotificationsFragment's view-model factory producer (captured: its store-owner lazy): a factory
 * that builds [TasksViewModel] on the process's one notifications store (the app component's
 * ipcSharedWrapper), as app.base2.NotificationViewModelFactory builds the main activity's
 * notification model.
 */
class BoundLambda(private val kind: Int, private val fragment: Any?, private val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        9 -> TasksViewModelFactory(fragment as Fragment)
        else -> throw IllegalStateException("case $kind not written")
    }
}

/**
 * Builds [TasksViewModel]: its saved state comes from the creation extras (the fragment's
 * arguments); the notification use cases are the store's cancel-by-id use case and its two
 * list-wide ones (StateRefresher kind 1 cancels all, kind 2 marks all read).
 */
private class TasksViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val handle = extras.createSavedStateHandle()
        // Only the store's download action opens the screen with the flag; other openers pass no
        // arguments, which means every task and notification is shown.
        if (!handle.contains(KEY_ONLY_STORE_TASKS)) {
            handle[KEY_ONLY_STORE_TASKS] = false
        }
        val appContext = fragment.requireContext().applicationContext
        val componentImpl = EntryPoints.get(appContext, AppComponent::class.java) as AppComponentImpl
        val sync = componentImpl.ipcSharedWrapper.get()
        return TasksViewModel(
            handle,
            ItemViewHolder(sync, 3),
            NotificationUpdater(sync),
            StateRefresher(sync, 1),
            StateRefresher(sync, 2),
        ) as T
    }

    private companion object {
        const val KEY_ONLY_STORE_TASKS = "only_store_tasks_visible"
    }
}
