package com.dradenia.android.library.dbData.sync.data.network.model.requests

import com.dradenia.android.library.dbData.sync.data.network.model.SharedItemDeleted

/**
 * Request data for marking items as deleted on API server.
 *
 * @property items Items to be marked as deleted.
 */
data class SharedItemsDeletedRequest(
    val items: Array<SharedItemDeleted>,
)
