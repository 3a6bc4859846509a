package com.dradenia.android.wsLibrary.data.network.model

/**
 * Response that is automatically parsed from response.
 */
class SearchResponseEntity {

    /**
     * Response status from server.
     */
    lateinit var status: StatusEntity

    /**
     * Paging info.
     */
    lateinit var paging: PagingEntity

    /**
     * Search result.
     */
    var services: List<ServiceEntity> = mutableListOf()

    /**
     * Throws until both status and paging are assigned, since both are lateinit.
     */
    override fun toString(): String {
        return "SearchResponseEntity[status=$status, paging=$paging, services=${services}]"
    }
}
