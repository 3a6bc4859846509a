package app.di

import app.context.AppContextHolder
import app.coroutines4.PurchaseSync
import app.notification.converters.NotificationConverters
import app.notifications.NotificationChannelChecker
import app.notify4.NotificationHelper
import app.work.WorkerAssistedFactory
import com.dradenia.android.library.notifications.data.di.NotificationsDataModule
import com.dradenia.android.library.notifications.data.local.NotificationsDatabase
import com.dradenia.locus.features.backup.BackupServiceWorker
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker
import javax.inject.Provider
import notifications.AddNotificationUseCase

/**
 * The notifications database of the process, built on first use by the notifications data module
 * ("notifications.sqlite", TRUNCATE journal mode, its one migration registered).
 */
private val notificationsDatabase: NotificationsDatabase by lazy {
    NotificationsDataModule().provideDatabase(AppContextHolder.app)
}

/** The one notifications store of the process, on the notifications database. */
private val notificationStore: PurchaseSync by lazy {
    PurchaseSync(NotificationConverters(notificationsDatabase))
}

/**
 * Provider of the notifications store that the notification use cases and tasks are built on
 * (the startup's icon, view-holder and state-refresh tasks); every call of get() gives the same
 * store.
 */
internal val AppComponentImpl.ipcSharedWrapper: Provider<PurchaseSync>
    get() = Provider { notificationStore }

/**
 * Provider of the factory of the backup worker (BackupServiceWorker), which reports the result of
 * an automatic backup as a notification of the app's notification list.
 */
val AppComponentImpl.backupWorkerProvider: Provider<WorkerAssistedFactory<BackupServiceWorker>>
    get() = Provider {
        WorkerAssistedFactory { appContext, workerParameters ->
            BackupServiceWorker(appContext, workerParameters, AddNotificationUseCase(ipcSharedWrapper.get()))
        }
    }

/**
 * Provider of the factory of the store-updates worker (CheckStoreUpdatesWorker), which adds a
 * notification when items of the store have updates.
 */
internal val AppComponentImpl.storeUpdatesWorkerProvider: Provider<WorkerAssistedFactory<CheckStoreUpdatesWorker>>
    get() = Provider {
        WorkerAssistedFactory { appContext, workerParameters ->
            CheckStoreUpdatesWorker(appContext, workerParameters, AddNotificationUseCase(ipcSharedWrapper.get()))
        }
    }

/**
 * Provider of the factory of the segments-update worker (UpdateSegmentsWorker), which adds a
 * notification about new segment updates, through the check that drops it while the
 * notification's channel is blocked.
 */
internal val AppComponentImpl.segmentsUpdateWorkerProvider: Provider<WorkerAssistedFactory<UpdateSegmentsWorker>>
    get() = Provider {
        WorkerAssistedFactory { appContext, workerParameters ->
            UpdateSegmentsWorker(appContext, workerParameters,
                NotificationChannelChecker(NotificationHelper(appContext), ipcSharedWrapper.get()))
        }
    }
