package com.dradenia.android.library.dbData.sync.data.network.model

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy

/**
 * Share config for item.
 */
data class ShareConfig(

    /**
     * Target privacy of the item.
     */
    val privacy: SharePrivacy,

    /**
     * Serialized fallback style of the item.
     */
    val fallbackGeoDataStyle: ByteArray,
)
