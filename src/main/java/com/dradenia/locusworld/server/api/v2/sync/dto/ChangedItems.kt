package com.dradenia.locusworld.server.api.v2.sync.dto

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * List of changed items (uids, updatedAt, deleted flag) per entity type.
 */
data class ChangedItems(
    val points: List<ChangedItem> = emptyList(),
    val tracks: List<ChangedItem> = emptyList(),
    val folders: List<ChangedItem> = emptyList()
) {
    @JsonIgnore
    fun count(): Int {
        // Sums all three entity types, counting items flagged as deleted; empty lists give 0.
        return points.size + tracks.size + folders.size
    }
}
