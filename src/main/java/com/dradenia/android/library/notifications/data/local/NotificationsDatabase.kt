package com.dradenia.android.library.notifications.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.notification2.NotificationEntity

/**
 * Changing the NotificationEntity schema requires raising version, or Room rejects the existing
 * database.
 */
@Database(
    entities = [
        NotificationEntity::class
    ],
    version = 2
)
abstract class NotificationsDatabase : RoomDatabase() {

    /**
     * Get DAO interface used for accessing to stored data.
     */
    abstract fun notificationDao(): NotificationDao
}
