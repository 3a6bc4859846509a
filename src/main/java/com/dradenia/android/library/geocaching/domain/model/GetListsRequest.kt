/*
 * Parameters for fetching lists filtered by type, paged by skip and take, defaulting to the first
 * 50.
 */
package com.dradenia.android.library.geocaching.domain.model

import com.dradenia.android.library.geocaching.data.network.model.GcListDto

data class GetListsRequest(
    val types: List<GcListDto.Type>,
    val lite: Boolean = false,
    val skip: Int = 0,
    val take: Int = 50
)
