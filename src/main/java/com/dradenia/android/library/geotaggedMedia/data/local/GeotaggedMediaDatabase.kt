package com.dradenia.android.library.geotaggedMedia.data.local

import geotag.db.GeotagDatabase

import androidx.room.RoomDatabase

internal abstract class GeotaggedMediaDatabase : RoomDatabase() {

	/**
	 * Implementations return the GeotagDatabase used for geotagged media queries.
	 */
	abstract fun geotaggedMediaDao(): GeotagDatabase
}
