package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * Holds a single review identifier under the name reviewUuid.
 */
data class ReviewIdDto(
    @n_2(name = "reviewUuid")
    val id: String
)
