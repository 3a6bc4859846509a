package com.dradenia.locusworld.server.api.sync.dto

/**
 * Details of changed/deleted items
 */
data class ChangedItemsDto(
    val points: List<ChangedItemDto> = emptyList(),
    val pointGroups: List<ChangedItemDto> = emptyList(),
    val tracks: List<ChangedItemDto> = emptyList(),
    val trackGroups: List<ChangedItemDto> = emptyList()
) {

    /**
     * How many changed objects is stored in this DTO?
     */
    fun count(): Int {
        // Sums all four lists, so an empty DTO gives 0; e.g. 2 points and 1 track give 3.
        return pointGroups.size + trackGroups.size + points.size + tracks.size
    }
}
