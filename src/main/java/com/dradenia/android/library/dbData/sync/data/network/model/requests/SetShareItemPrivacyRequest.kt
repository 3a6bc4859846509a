package com.dradenia.android.library.dbData.sync.data.network.model.requests

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy

/**
 * Request for setting item privacy value on API server.
 *
 * @property privacy Target privacy value of the item(s).
 */
data class SetShareItemPrivacyRequest(
    val privacy: SharePrivacy,
)
