package com.dradenia.android.library.notifications.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * The table name and DAO list here must follow NotificationsDatabase.
 */
class NotificationsDatabase_Impl : NotificationsDatabase() {

    /**
     * DAO responsible for managing database operations.
     */
    private val notificationDao: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

    /**
     * Get DAO interface used for accessing to stored data.
     */
    override fun notificationDao(): NotificationDao {
        // The DAO is built on the first call and reused. lazy is synchronized, so concurrent first
        // calls still share one instance.
        return notificationDao.value
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The DAO needs no type converters, hence the empty list.
        result[NotificationDao::class] = emptyList()
        return result
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = linkedSetOf()

    /**
     * Deletes every row of the tables tracked below; foreign-key checks are held off while the
     * tables are cleared (the schema's keys are not known here).
     */
    override fun clearAllTables() {
        super.performClear(true, "notification")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Observers are notified only for the "notification" table. A new entity table must be
        // listed here too.
        return InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "notification"
        )
    }

    override fun createOpenDelegate(): RoomOpenDelegateMarker = NotificationsOpenDelegate(this)

    /**
     * Starts the invalidation tracker on a newly opened connection; called by
     * [NotificationsOpenDelegate.onOpen] (RoomDatabase keeps this step protected).
     */
    internal fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    /**
     * There are no auto migrations, matching the empty spec set.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()
}
