package com.dradenia.android.wsLibrary.data.network.model

/**
 * Data class, so two requests are equal when their url matches.
 */
data class GetMetadataRequestEntity(
    /**
     * Full link to service.
     */
    val url: String
)
