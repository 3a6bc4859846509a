package com.dradenia.locusworld.server.api.v2.sync.dto

import com.dradenia.locusworld.server.api.v2.sync.enums.SyncState
import java.util.UUID

/**
 * Status of the last sync.
 */
data class LastSyncStatus(
    val uid: UUID,
    val state: SyncState,
    val startedAt: Long,
    val finishedAt: Long?
)
