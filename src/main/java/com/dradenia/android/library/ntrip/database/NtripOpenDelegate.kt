package com.dradenia.android.library.ntrip.database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Opens the NTRIP database: creates, drops and validates its two tables, "caster" (one row per
 * [ntrip.entity.CasterEntity], keyed by its name) and "mount_point" (one row per
 * [ntrip.entity.MountPointEntity], keyed by its name within its caster).
 *
 * The columns are the ones the stores read, insert and update (CasterQuery, CasterUpdate,
 * QueryFactory, ActionDispatcher): the protocol and message format as their constant names, the
 * mount point as Moshi JSON, booleans as 1 or 0. A mount point belongs to its caster: renaming a
 * caster (CasterUpdate) carries its mount points along, deleting it deletes them too.
 * @param database the database this delegate opens.
 */
class NtripOpenDelegate(private val database: NtripDatabase_Impl) :
    RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(CREATE_CASTER)
        connection.execSQL(CREATE_MOUNT_POINT)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `$TABLE_CASTER`")
        connection.execSQL("DROP TABLE IF EXISTS `$TABLE_MOUNT_POINT`")
    }

    override fun onCreate(connection: SQLiteConnection) {
        // the callbacks added to the builder (NtripDbCallback) are run by RoomDatabase itself
    }

    override fun onOpen(connection: SQLiteConnection) {
        // mount points follow their caster only while foreign keys are enforced
        connection.execSQL("PRAGMA foreign_keys = ON")
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // nothing to rebuild after a migration: the tables have no FTS tables or views
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val casterColumns = LinkedHashMap<String, TableInfo.Column>()
        casterColumns["name"] = TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["protocol"] = TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["host_name"] = TableInfo.Column("host_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["port"] = TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["mount_point"] = TableInfo.Column("mount_point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["authorization_required"] = TableInfo.Column("authorization_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["username"] = TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        casterColumns["password"] = TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        val expectedCaster = TableInfo(TABLE_CASTER, casterColumns, LinkedHashSet(), LinkedHashSet())
        val existingCaster = TableInfo.read(connection, TABLE_CASTER)
        if (expectedCaster != existingCaster) {
            return ValidationResult(false, "$TABLE_CASTER(ntrip.entity.CasterEntity).\n Expected:\n$expectedCaster\n Found:\n$existingCaster")
        }

        val mountPointColumns = LinkedHashMap<String, TableInfo.Column>()
        mountPointColumns["name"] = TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        mountPointColumns["caster_name"] = TableInfo.Column("caster_name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
        mountPointColumns["message_format"] = TableInfo.Column("message_format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        mountPointColumns["require_nmea_input"] = TableInfo.Column("require_nmea_input", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        val mountPointForeignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        mountPointForeignKeys.add(TableInfo.ForeignKey(TABLE_CASTER, "CASCADE", "CASCADE", listOf("caster_name"), listOf("name")))
        val expectedMountPoint = TableInfo(TABLE_MOUNT_POINT, mountPointColumns, mountPointForeignKeys, LinkedHashSet())
        val existingMountPoint = TableInfo.read(connection, TABLE_MOUNT_POINT)
        if (expectedMountPoint != existingMountPoint) {
            return ValidationResult(false, "$TABLE_MOUNT_POINT(ntrip.entity.MountPointEntity).\n Expected:\n$expectedMountPoint\n Found:\n$existingMountPoint")
        }
        return ValidationResult(true, null)
    }

    companion object {

        /** Version of the database schema, as [NtripDatabase] declares it. */
        const val VERSION = 1

        /** Name of the table of casters. */
        const val TABLE_CASTER = "caster"

        /** Name of the table of mount points. */
        const val TABLE_MOUNT_POINT = "mount_point"

        /**
         * Hash of the schema (MD5 of [CREATE_CASTER] followed by [CREATE_MOUNT_POINT]), stored in
         * the room master table.
         */
        const val IDENTITY_HASH = "33b3c5cdb201415463f4e0213558048f"

        /** Creates the table of casters. */
        const val CREATE_CASTER = "CREATE TABLE IF NOT EXISTS `caster` (`name` TEXT NOT NULL, `protocol` TEXT NOT NULL, " +
            "`host_name` TEXT NOT NULL, `port` INTEGER NOT NULL, `mount_point` TEXT NOT NULL, " +
            "`authorization_required` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, " +
            "PRIMARY KEY(`name`))"

        /** Creates the table of mount points, each one tied to its caster. */
        const val CREATE_MOUNT_POINT = "CREATE TABLE IF NOT EXISTS `mount_point` (`name` TEXT NOT NULL, " +
            "`caster_name` TEXT NOT NULL, `message_format` TEXT NOT NULL, `require_nmea_input` INTEGER NOT NULL, " +
            "PRIMARY KEY(`name`, `caster_name`), " +
            "FOREIGN KEY(`caster_name`) REFERENCES `caster`(`name`) ON UPDATE CASCADE ON DELETE CASCADE )"
    }
}
