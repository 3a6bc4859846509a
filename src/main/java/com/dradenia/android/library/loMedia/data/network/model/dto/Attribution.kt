package com.dradenia.android.library.loMedia.data.network.model.dto

/**
 * Attribution information for an image.
 *
 * Contains the label and optional link for crediting the image source.
 *
 * @property label Display name shown for attribution
 * @property link Optional URL to the source page, null if not available
 */
data class Attribution(
    val label: String = "",
    val link: String? = null
)
