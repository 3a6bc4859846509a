/*
 * Response model that carries only one Long id.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class MapIdResponse(
    val id: Long
)
