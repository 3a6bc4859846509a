package com.dradenia.locusworld.server.api.v2.sync.dto

/**
 * Result of finishing a sync, containing the finished timestamp.
 */
data class FinishSyncResult(
    val finishedAt: Long
)
