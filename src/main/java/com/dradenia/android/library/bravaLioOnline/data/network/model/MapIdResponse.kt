/*
 * Holds a single numeric id, a Long, carried by a network response.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class MapIdResponse(
    val id: Long
)
