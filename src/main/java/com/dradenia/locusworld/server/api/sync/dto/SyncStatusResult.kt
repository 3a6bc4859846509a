/*
 * Pairs a flag telling whether a sync exists with its optional status.
 */
package com.dradenia.locusworld.server.api.sync.dto

data class SyncStatusResult(
    val syncExists: Boolean,
    val syncStatus: SyncStatus?
)
