package com.dradenia.locusworld.server.api.sync.dto

import java.util.UUID

/**
 * DTO with sync changed items data
 * @property updatedAt timestamp when this item was last changed
 */
data class ChangedItemDto(
    val uid: UUID,
    val updatedAt: Long,
    val deleted: Boolean
)
