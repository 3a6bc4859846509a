/*
 * Reports whether a sync exists, with a LastSyncStatus that may be null.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto

data class SyncStatus(
    val syncExists: Boolean,
    val lastSyncStatus: LastSyncStatus?
)
