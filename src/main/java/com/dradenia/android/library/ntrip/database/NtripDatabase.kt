/*
 * Declares the Room database for caster and mount point entities at schema version 1, with one DAO
 * accessor for each entity; NtripDatabase_Impl supplies the DAO instances.
 */
package com.dradenia.android.library.ntrip.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.callbacks2.CasterStore as CasterDao
import app.callbacks2.MountPointStore as MountPointDao
import ntrip.entity.CasterEntity as StoredCaster
import ntrip.entity.MountPointEntity as StoredMountPoint

@Database(
    entities = [
        StoredCaster::class,
        StoredMountPoint::class
    ],
    version = 1
)
abstract class NtripDatabase : RoomDatabase() {

    /**
     * Link to [StoredCaster] DAO.
     */
    abstract fun casterDao(): CasterDao

    /**
     * Link to [StoredMountPoint] DAO.
     */
    abstract fun mountPointDao(): MountPointDao
}
