package com.dradenia.locusworld.server.api.v2.sync.dto

import java.util.UUID

/**
 * Represents a changed item (point, track, folder).
 * Contains uid, updatedAt timestamp, and deleted flag.
 */
data class ChangedItem(
    val uid: UUID,
    val updatedAt: Long,
    val deleted: Boolean
)
