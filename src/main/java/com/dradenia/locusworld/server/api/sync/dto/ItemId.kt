package com.dradenia.locusworld.server.api.sync.dto

import com.dradenia.locusworld.server.api.EntityType

import java.util.UUID

/**
 * DTO with basic info about one item
 * @property type type of item
 * @property uid unique uid of item
 */
data class ItemId(
    val type: EntityType,
    val uid: UUID
)
