package com.dradenia.locusworld.server.api.sync.dto

import com.dradenia.locusworld.server.api.EntityType

import java.util.UUID

/**
 * DTO with info about one deleted item
 * @property uid unique UID of deleted item
 * @property type type of deleted item
 * @property deletedAt timestamp when was this item deleted
 */
data class DeletedItemDto(
    val uid: UUID,
    val type: EntityType,
    val deletedAt: Long
)
