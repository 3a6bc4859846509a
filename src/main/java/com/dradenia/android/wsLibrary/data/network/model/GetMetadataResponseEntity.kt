package com.dradenia.android.wsLibrary.data.network.model

/**
 * Response that is automatically parsed from response getMetadata server.
 */
class GetMetadataResponseEntity {

    /**
     * Response status from server.
     */
    lateinit var status: StatusEntity

    /**
     * Information about service.
     */
    var service: ServiceEntity? = null

    /**
     * Information about user. If user is not identified, than this object will be null.
     */
    var user: UserEntity? = null

    /**
     * Throws if status was never assigned, because status is lateinit. A missing service or user
     * prints as "null".
     */
    override fun toString(): String {
        return "SearchResponseEntity [status: $status, service: $service, user: $user]"
    }
}
