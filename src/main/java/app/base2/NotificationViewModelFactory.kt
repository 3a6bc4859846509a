package app.base2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponentImpl
import app.di.ipcSharedWrapper
import app.notifications.ItemViewHolder
import app.notifications.NotificationChannelChecker
import app.notifications.NotificationUpdater
import app.notifications.StateRefresher
import app.notify4.NotificationHelper
import component.AppComponent
import dagger.hilt.EntryPoints

/**
 * Builds the main activity's [NotificationViewModel] with its four notification tasks, all on the
 * process's one notifications store (the app component's ipcSharedWrapper), the same way the
 * startup (AppInitializer) and the worker providers build them.
 */
@Suppress("UNCHECKED_CAST")
class NotificationViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appContext = context.applicationContext
        val componentImpl = EntryPoints.get(appContext, AppComponent::class.java) as AppComponentImpl
        val sync = componentImpl.ipcSharedWrapper.get()
        return NotificationViewModel(
            NotificationChannelChecker(NotificationHelper(appContext), sync),
            ItemViewHolder(sync, 3),
            StateRefresher(sync, 0),
            NotificationUpdater(sync),
        ) as T
    }
}
