package com.dradenia.locusworld.server.api.v2.sync.dto

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.util.UUID

/**
 * Represents a deleted item (point, track, folder).
 * Contains uid, type, and deletedAt timestamp.
 */
data class DeletedItem(
    val uid: UUID,
    val type: EntityType,
    val deletedAt: Long
)
