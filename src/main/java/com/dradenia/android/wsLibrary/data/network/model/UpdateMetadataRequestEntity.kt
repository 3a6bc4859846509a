package com.dradenia.android.wsLibrary.data.network.model

/**
 * Equality compares tags by array reference, not by contents.
 */
data class UpdateMetadataRequestEntity(
    /**
     * Unambiguous identification of the service.
     */
    val url: String,

    /**
     * Service rating.
     */
    val rating: Int,

    /**
     * Array of tags that would be set for this service.
     */
    val tags: Array<String>
) {
    /**
     * Prints the tag contents, e.g. "[a, b]", instead of the array identity.
     */
    override fun toString() =
        "UpdateMetadataRequestEntity(url=$url, rating=$rating, tags=${tags.contentToString()})"
}
