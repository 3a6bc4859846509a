/*
 * Builds the notifications Room database and hands out its DAO, so provideDatabase's result must
 * be passed to provideDao.
 */
package com.dradenia.android.library.notifications.data.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dradenia.android.library.notifications.data.local.NotificationDao
import com.dradenia.android.library.notifications.data.local.NotificationsDatabase
import com.dradenia.android.library.notifications.data.local.NotificationsMigrations

class NotificationsDataModule {

    fun provideDatabase(context: Context): NotificationsDatabase {
        // Room uses the registered migration where it covers a version step; otherwise it drops
        // and recreates the tables, losing stored notifications.
        return Room.databaseBuilder(
            context,
            NotificationsDatabase::class.java,
            "notifications.sqlite"
        ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .addMigrations(NotificationsMigrations.migration)
            .build()
    }

    fun provideDao(
        database: NotificationsDatabase
    ): NotificationDao {
        return database.notificationDao()
    }
}
