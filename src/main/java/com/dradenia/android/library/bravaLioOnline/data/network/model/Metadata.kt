/*
 * Response metadata with an icon base URL and a flag that marks truncated results.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class Metadata(
    val iconsBaseUrl: String = "",
    val resultTruncated: Boolean = false
)
