package com.dradenia.android.library.geotaggedMedia.data.local

import geotag.db.GeotagDatabase as ActionItem

import androidx.room.RoomDatabase as u_2

internal abstract class GeotaggedMediaDatabase : u_2() {

	/**
	 * Implementations return the ActionItem used for geotagged media queries.
	 */
	abstract fun geotaggedMediaDao(): ActionItem
}
