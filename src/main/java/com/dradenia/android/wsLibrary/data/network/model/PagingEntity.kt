package com.dradenia.android.wsLibrary.data.network.model

/**
 * Paging info of a service search response: the returned page, the page size, the last page and
 * the count of all matching services (mapped to the domain search2.WslSearchResultPage).
 */
class PagingEntity {

    var page: Int = 0

    var size: Int = 0

    var lastPage: Int = 0

    var numberAllServices: Int = 0

    override fun toString(): String {
        return "PagingEntity(page=$page, size=$size, lastPage=$lastPage, numberAllServices=$numberAllServices)"
    }
}
