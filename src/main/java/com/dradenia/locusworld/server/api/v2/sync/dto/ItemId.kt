package com.dradenia.locusworld.server.api.v2.sync.dto

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.util.UUID

/**
 * Composite identifier for an item (point, track, or folder).
 */
data class ItemId(
    val type: EntityType,
    val uid: UUID
)
