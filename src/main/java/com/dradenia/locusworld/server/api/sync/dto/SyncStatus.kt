/*
 * Describes one sync run by its id, state, start time and optional finish time.
 */
package com.dradenia.locusworld.server.api.sync.dto

import java.util.UUID

data class SyncStatus(
    val uid: UUID,
    val state: SyncState,
    val startedAt: Long,
    val finishedAt: Long?
)
