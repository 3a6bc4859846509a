package com.dradenia.android.library.dbData.sync.data.network.model.requests

import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem

/**
 * Request data for updating shared items on API server.
 *
 * @property items Items to be updated on the API server.
 */
data class SharedItemsUpdatedRequest(
    val items: Array<TransferItem>,
)
