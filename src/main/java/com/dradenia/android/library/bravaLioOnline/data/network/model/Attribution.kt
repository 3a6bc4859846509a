package com.dradenia.android.library.bravaLioOnline.data.network.model

/**
 * @property label the label of attribution
 * @property link the URL to the link
 */
data class Attribution(
    val label: String = "",
    val link: String = "",
)
