package com.dradenia.android.library.loMedia.data.network.model.dto

/**
 * Parent object from the imageParent field.
 */
sealed class ParentDto {

    /**
     * Represents a bravaLio parent object.
     */
    data class BravaLioDto(
        val id: Long,
        val name: String,
        val icon: String
    ) : ParentDto()
}
