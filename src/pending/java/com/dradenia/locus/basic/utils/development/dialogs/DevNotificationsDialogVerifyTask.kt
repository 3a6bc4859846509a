package com.dradenia.locus.basic.utils.development.dialogs

import o.BackupCriteria

/**
 * Shows the notification about a new blog post.
 */
internal suspend fun `DevNotificationsDialog`.verifyPostTask() {
    // Unlike inProgressTask, this drops the Int returned by execute.
    addNotificationUseCases
        .execute(
            BackupCriteria
                .createDataIncludeAll()
        )
}
