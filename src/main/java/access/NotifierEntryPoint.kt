package access

import center.NotificationCenter
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point to the notification center for code that is not injected (singletons, workers'
 * helpers).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NotifierEntryPoint {

    fun notificationDispatcher(): NotificationCenter
}
