package com.dradenia.locusworld.server.api.v2.sync.dto

/**
 * Sync plan together with the object counts on the server.
 */
data class CalculatedSyncPlan(
    val plan: SyncPlan,
    val serverObjectCounts: ObjectCounts
)
