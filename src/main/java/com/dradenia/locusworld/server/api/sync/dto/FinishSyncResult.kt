package com.dradenia.locusworld.server.api.sync.dto

/**
 * Result of processed sync
 * @property finishedAt sync timestamp
 */
data class FinishSyncResult(
    val finishedAt: Long
)
