/*
 * Groups four UUID lists, each defaulting to empty, so callers set only the lists they need.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto

import java.util.UUID

data class SyncOperations(
    val push: List<UUID> = emptyList(),
    val pull: List<UUID> = emptyList(),
    val pushDelete: List<UUID> = emptyList(),
    val pullDelete: List<UUID> = emptyList()
)
