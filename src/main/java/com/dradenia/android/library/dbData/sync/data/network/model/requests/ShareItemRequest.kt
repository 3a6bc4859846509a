package com.dradenia.android.library.dbData.sync.data.network.model.requests

import com.dradenia.android.library.dbData.sync.data.network.model.ShareConfig
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem

/**
 * Request for sharing an item on API server.
 *
 * @property transferItem Item to be shared.
 * @property shareConfig Configuration for the shared item.
 */
data class ShareItemRequest(
    val transferItem: TransferItem,
    val shareConfig: ShareConfig,
)
