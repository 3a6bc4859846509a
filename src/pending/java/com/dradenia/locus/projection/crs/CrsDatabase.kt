/*
 * Declares the abstract Room database, whose only DAO a subclass supplies.
 */
package com.dradenia.locus.projection.crs

import androidx.room.RoomDatabase
import crsdao.SpatialRefDao

abstract class CrsDatabase : RoomDatabase() {

    abstract val spatialRefDao: SpatialRefDao
}
