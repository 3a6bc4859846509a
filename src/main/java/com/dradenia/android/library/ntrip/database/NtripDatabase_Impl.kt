package com.dradenia.android.library.ntrip.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.callbacks2.CasterStore as CasterDao
import app.callbacks2.CasterStore
import app.callbacks2.MountPointStore as MountPointDao
import app.callbacks2.MountPointStore
import kotlin.reflect.KClass

/**
 * Implementation of [NtripDatabase].
 */
class NtripDatabase_Impl : NtripDatabase() {

    /**
     * Link to [StoredCaster] DAO.
     */
    private val casterDao: Lazy<CasterDao> = lazy { CasterStore(this) }

    /**
     * Link to [StoredMountPoint] DAO.
     */
    private val mountPointDao: Lazy<MountPointDao> = lazy { MountPointStore(this) }

    /**
     * Each DAO is built once on first call. lazy is synchronized, so concurrent callers get the
     * same instance.
     */
    override fun casterDao(): CasterDao = casterDao.value

    override fun mountPointDao(): MountPointDao = mountPointDao.value

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // Neither DAO declares type converters.
        result[CasterDao::class] = emptyList()
        result[MountPointDao::class] = emptyList()
        return result
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = linkedSetOf()

    /**
     * Deletes every row of the tables tracked below; foreign-key checks are held off while the
     * tables are cleared (the schema's keys are not known here).
     */
    override fun clearAllTables() {
        super.performClear(true, "caster", "mount_point")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Invalidation covers only "caster" and "mount_point". A new entity table must be added
        // here too, or its observers never see changes.
        return InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "caster",
            "mount_point"
        )
    }

    /**
     * Opens the NTRIP schema the way NotificationsOpenDelegate opens the notifications one.
     */
    override fun createOpenDelegate(): RoomOpenDelegateMarker = NtripOpenDelegate(this)

    /**
     * Starts the invalidation tracker on a newly opened connection; called by
     * [NtripOpenDelegate.onOpen] (RoomDatabase keeps this step protected).
     */
    internal fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()
}
