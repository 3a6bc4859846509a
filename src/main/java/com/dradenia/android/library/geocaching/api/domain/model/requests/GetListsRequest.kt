/*
 * Groups GcList.Type values with a lite flag and paging values, which default to skip 0 and take
 * 50.
 */
package com.dradenia.android.library.geocaching.api.domain.model.requests

import com.dradenia.android.library.geocaching.api.data.network.model.GcList

data class GetListsRequest(
        val types: List<GcList.Type>,
        val lite: Boolean = false,
        val skip: Int = 0,
        val take: Int = 50
)
