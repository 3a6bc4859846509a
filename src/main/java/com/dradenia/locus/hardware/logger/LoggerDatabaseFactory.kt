package com.dradenia.locus.hardware.logger

import androidx.room.Room
import app.context.AppContextHolder

/** File name of the hardware logger database. */
internal const val DATABASE_NAME = "logger_hardware.db"

/**
 * Builds the hardware logger database in the application's database folder. A schema that does
 * not match is rebuilt empty: the log holds only recent locations.
 */
internal fun createDatabase(): LoggerHardwareDatabase {
    return Room.databaseBuilder(AppContextHolder.app, LoggerHardwareDatabase::class.java, DATABASE_NAME)
        .fallbackToDestructiveMigration(true)
        .build()
}
