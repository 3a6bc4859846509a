package com.dradenia.android.wsLibrary.data.network.model

/**
 * Information about the identified user, as the getMetadata response carries it
 * ([GetMetadataResponseEntity.user]).
 */
class UserEntity {

    /**
     * Rating the user gave to the service.
     */
    var rating: Int = 0

    /**
     * Ids of the tags the user set for the service ([WsTag.id]).
     */
    var tags = arrayOf<Int>()

    override fun toString(): String {
        return "UserEntity [rating: $rating, tags: ${tags.contentToString()}]"
    }
}
