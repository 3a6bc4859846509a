/*
 * Holds one plan of sync operations each for point groups, track groups, points and tracks.
 */
package com.dradenia.locusworld.server.api.sync.dto

data class SyncPlan(
    val pointGroups: SyncOperations,
    val trackGroups: SyncOperations,
    val points: SyncOperations,
    val tracks: SyncOperations,
)
