/*
 * Pairs one SyncOperations with each of points, tracks and folders; none of the three has a
 * default.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto

data class SyncPlan(
    val points: SyncOperations,
    val tracks: SyncOperations,
    val folders: SyncOperations
)
