/*
 * Pairs a numeric id with a name as an immutable value; both must be given.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

data class GcSize(
    val id: Int,
    val name: String
)
