/*
 * Groups six UUIDs, one per named folder, into one immutable value compared field by field.
 */
package com.dradenia.locusworld.server.api.v3.sync.dto

import java.util.UUID

data class UnifiedFolderUids(
    val root: UUID,
    val point: UUID,
    val track: UUID,
    val myTrips: UUID,
    val favorites: UUID,
    val recorded: UUID
)
