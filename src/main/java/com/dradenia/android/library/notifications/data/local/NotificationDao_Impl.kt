package com.dradenia.android.library.notifications.data.local

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.dispatch14.ActionDispatcher
import app.notification.converters.NotificationConverters
import app.notification2.NotificationEntity
import kotlinx.coroutines.flow.Flow

/**
 * [NotificationDao] over [database], written as Room generates it: the insert goes through the
 * entity adapter of [NotificationConverters], the queries through the notification query cases
 * of [ActionDispatcher], each in its own connection (writes in a transaction).
 */
class NotificationDao_Impl(private val database: RoomDatabase) : NotificationDao {

    private val converters: NotificationConverters = NotificationConverters(database)

    override suspend fun insert(notification: NotificationEntity): Long =
        performSuspending(database, false, true) {
            converters.store.insertAndReturnId(it, notification)
        }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getReadSystemIds(): List<Int> =
        performSuspending(database, true, false, ActionDispatcher(converters, 24)) as List<Int>

    @Suppress("UNCHECKED_CAST")
    override fun getUnreadMapNotifications(): Flow<List<NotificationEntity>> =
        createFlow(database, false, arrayOf("notification"), ActionDispatcher(converters, 28))
            as Flow<List<NotificationEntity>>

    @Suppress("UNCHECKED_CAST")
    override fun getVisibleNotifications(): Flow<List<NotificationEntity>> =
        createFlow(database, false, arrayOf("notification"), ActionDispatcher(converters, 29))
            as Flow<List<NotificationEntity>>

    override fun markAsRead(id: Int) {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("UPDATE notification SET state = 'READ' WHERE id = ?")
            try {
                statement.bindLong(1, id.toLong())
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    override fun markAllAsRead() {
        performBlocking(database, false, true, ActionDispatcher(converters, 26))
    }

    override fun cancelAll() {
        performBlocking(database, false, true, ActionDispatcher(converters, 23))
    }
}
