package com.dradenia.locusworld.server.api.sync.dto

import java.util.UUID

/**
 * Result of starting sync on server.
 * @property processChangesSince timestamp since which changes should be processed
 * @property startedSyncUid uid of this sync on server
 */
data class StartSyncResult(
    val processChangesSince: Long,
    val startedSyncUid: UUID
)
