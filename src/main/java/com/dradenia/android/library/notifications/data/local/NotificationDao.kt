package com.dradenia.android.library.notifications.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.notification2.NotificationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Access to the `notification` table of [NotificationsDatabase]. Enum columns hold the constant
 * names; priority ranks LOWEST -2, LOW -1, HIGH 1, HIGHEST 2 and anything else 0.
 */
@Dao
interface NotificationDao {

    /**
     * Inserts one notification (an existing id aborts the insert) and returns its row id.
     */
    @Insert
    suspend fun insert(notification: NotificationEntity): Long

    /**
     * Ids of system notifications that were already read.
     */
    @Query("SELECT id FROM notification WHERE appearance = 'SYSTEM' AND state = 'READ'")
    suspend fun getReadSystemIds(): List<Int>

    /**
     * Unread notifications shown on the map, higher priority first, then oldest first; emits again
     * whenever the table changes.
     */
    @Query("SELECT * FROM notification WHERE appearance = 'MAP' AND state = 'UNREAD' ORDER BY CASE priority WHEN 'LOWEST' THEN -2 WHEN 'LOW' THEN -1 WHEN 'HIGH' THEN 1 WHEN 'HIGHEST' THEN 2 ELSE 0 END DESC, created")
    fun getUnreadMapNotifications(): Flow<List<NotificationEntity>>

    /**
     * Notifications that are neither system ones nor cancelled: unread before read, then higher
     * priority, then newest first; emits again whenever the table changes.
     */
    @Query("SELECT * FROM notification WHERE appearance != 'SYSTEM' AND state != 'CANCELED' ORDER BY CASE state WHEN 'READ' THEN 1 WHEN 'UNREAD' THEN 2 ELSE 0 END DESC, CASE priority WHEN 'LOWEST' THEN -2 WHEN 'LOW' THEN -1 WHEN 'HIGH' THEN 1 WHEN 'HIGHEST' THEN 2 ELSE 0 END DESC, created DESC")
    fun getVisibleNotifications(): Flow<List<NotificationEntity>>

    /**
     * Marks the notification with [id] as read.
     */
    @Query("UPDATE notification SET state = 'READ' WHERE id = :id")
    fun markAsRead(id: Int)

    /**
     * Marks every unread notification as read; cancelled ones stay cancelled.
     */
    @Query("UPDATE notification SET state = 'READ' WHERE state = 'UNREAD'")
    fun markAllAsRead()

    /**
     * Cancels every notification, read or not.
     */
    @Query("UPDATE notification SET state = 'CANCELED'")
    fun cancelAll()
}
