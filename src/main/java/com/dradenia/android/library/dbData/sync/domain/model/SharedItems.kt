/*
 * Holds arrays of track and point UUIDs, with equality and hashing overridden to compare array
 * contents.
 */
package com.dradenia.android.library.dbData.sync.domain.model

import java.util.UUID

data class SharedItems(
	val trackUids: Array<UUID>,
	val pointUids: Array<UUID>
) {

	// arrays are compared by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as SharedItems

		if (!trackUids.contentEquals(other.trackUids)) return false
		if (!pointUids.contentEquals(other.pointUids)) return false

		return true
	}

	/**
	 * Combines both content hashes with multiplier 31, so equal contents always give equal hashes.
	 */
	override fun hashCode(): Int {
		var result = trackUids.contentHashCode()
		result = 31 * result + pointUids.contentHashCode()
		return result
	}
}
