/*
 * Pairs a sync plan with the server's object counts in one value.
 */
package com.dradenia.locusworld.server.api.sync.dto

data class CalculatedSyncPlan(
    val plan: SyncPlan,
    val serverObjectCounts: ObjectCounts
)
