package com.dradenia.locusworld.server.api.sync.dto

import java.util.UUID

/**
 * DTO class with what changes should be pushed/pulled from both client and server during sync.
 * @property push item uids that should be pushed to server during this sync
 * @property pull item uids that should be pulled from server during this sync
 * @property pushDelete item uids that should be pushed with deleted state to server during this sync
 * @property pullDelete item uids that should be pulled from server with delete state during this sync
 */
data class SyncOperations(
    val push: List<UUID> = emptyList(),
    val pull: List<UUID> = emptyList(),
    val pushDelete: List<UUID> = emptyList(),
    val pullDelete: List<UUID> = emptyList()
)
