package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

/**
 * Represents a reason entity.
 *
 * @property id The unique identifier of the reason.
 * @property name The name of the reason.
 */
data class ReasonEntity(
    val id: String,
    @Json(name = "localized") val name: String
)
