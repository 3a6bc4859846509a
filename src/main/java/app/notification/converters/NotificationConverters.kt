package app.notification.converters

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.notification2.NotificationEntity
import notifications.NotificationAction
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationState
import notifications.NotificationType

/**
 * Storage of [NotificationEntity] rows in the `notification` table of [database]: the insert
 * adapter ([store]) and the converters of the enum columns, which hold the constant names
 * (e.g. appearance 'SYSTEM', state 'UNREAD', priority 'LOWEST').
 */
class NotificationConverters(@JvmField val database: RoomDatabase) {

    /**
     * Inserts one entity; the columns are the ones the notification queries read.
     */
    @JvmField
    val store: EntityInsertAdapter<NotificationEntity> = object : EntityInsertAdapter<NotificationEntity>() {

        override fun createQuery(): String =
            "INSERT OR ABORT INTO `notification` (`id`,`title`,`message`,`image`,`created`,`channel_id`," +
                "`priority`,`appearance`,`type`,`primary_action`,`primary_action_data`," +
                "`secondary_action_name`,`secondary_action`,`secondary_action_data`," +
                "`tertiary_action_name`,`tertiary_action`,`tertiary_action_data`,`state`) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.message)
            bindBlobOrNull(statement, 4, entity.image)
            statement.bindLong(5, entity.created)
            statement.bindText(6, entity.channelId)
            statement.bindText(7, entity.priority.name)
            statement.bindText(8, entity.appearance.name)
            statement.bindText(9, entity.type.name)
            statement.bindText(10, entity.primaryAction.name)
            bindBlobOrNull(statement, 11, entity.primaryActionData)
            bindTextOrNull(statement, 12, entity.secondaryActionName)
            statement.bindText(13, entity.secondaryAction.name)
            bindBlobOrNull(statement, 14, entity.secondaryActionData)
            bindTextOrNull(statement, 15, entity.tertiaryActionName)
            statement.bindText(16, entity.tertiaryAction.name)
            bindBlobOrNull(statement, 17, entity.tertiaryActionData)
            statement.bindText(18, entity.state.name)
        }

        private fun bindBlobOrNull(statement: SQLiteStatement, index: Int, value: ByteArray?) {
            if (value == null) statement.bindNull(index) else statement.bindBlob(index, value)
        }

        private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }
    }

    companion object {

        /** Column text to priority; an unknown name throws IllegalArgumentException. */
        @JvmStatic
        fun toPriority(value: String): NotificationPriority = NotificationPriority.valueOf(value)

        /** Column text to appearance (where the notification shows: SYSTEM or MAP). */
        @JvmStatic
        fun toAppearance(value: String): NotificationSource = NotificationSource.valueOf(value)

        @JvmStatic
        fun toType(value: String): NotificationType = NotificationType.valueOf(value)

        @JvmStatic
        fun toAction(value: String): NotificationAction = NotificationAction.valueOf(value)

        @JvmStatic
        fun toState(value: String): NotificationState = NotificationState.valueOf(value)
    }
}
