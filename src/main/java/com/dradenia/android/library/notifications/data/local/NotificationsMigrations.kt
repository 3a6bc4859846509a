package com.dradenia.android.library.notifications.data.local

import androidx.room.migration.Migration
import app.db.VersionMigration

/**
 * Migrations of [NotificationsDatabase].
 */
object NotificationsMigrations {

    /**
     * Version 1 to 2: the read and archived flags of each notification become its state column
     * (step 3 of [VersionMigration]).
     */
    @JvmField
    val migration: Migration = VersionMigration(1, 2, 3)
}
