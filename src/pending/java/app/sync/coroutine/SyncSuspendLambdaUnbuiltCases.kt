// Not built: case 23 of app.sync.coroutine.SyncSuspendLambda (the "Backup failed" row of app/notify/DebugScreen,
// the developers' debug screen, which stays out of the build), moved here unchanged; the built class throws for it.
package app.sync.coroutine

import app.notify.DebugScreen

        23 -> {
            // DebugScreen's "Backup failed" row (WorkerLauncher 1): shows the notification of a
            // failed backup, as BackupServiceWorker.performBackup does on an error ("Process
            // unsuccessful"), through the screen's add-notification use case; the worker state
            // keeps the shown notification's id (or null when its channel is blocked).
            @Suppress("UNCHECKED_CAST")
            val worker = firstArg as MutableState<Any?>
            val screen = secondArg as DebugScreen
            val notification = BackupHelper.createNotification(ResourceUtils.getStringRes(R.string.process_unsuccessful))
            worker.value = screen.addNotificationUseCases.execute(notification)
            Unit
        }
