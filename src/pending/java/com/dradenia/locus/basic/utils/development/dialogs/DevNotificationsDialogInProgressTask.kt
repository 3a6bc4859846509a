package com.dradenia.locus.basic.utils.development.dialogs

import com.dradenia.locus.features.backup.BackupServiceWorker
import o.MutableState

/**
 * Shows the "backup in progress" notification and stores the result in [shape].
 */
internal suspend fun `DevNotificationsDialog`.inProgressTask(

    shape: MutableState<Int>
) {
    // This suspends until execute returns, then stores its Int result in shape.
    addNotificationUseCases
        .execute(
            BackupServiceWorker
                .createNotificationInProgress()
        ).also {
            shape.value = it
        }
}
