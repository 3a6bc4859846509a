/*
 * Wraps a review identifier that Gson reads from the reviewUuid key into id.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.google.gson.annotations.SerializedName

data class ReviewIdDto(
    @SerializedName("reviewUuid")
    val id: String
)
