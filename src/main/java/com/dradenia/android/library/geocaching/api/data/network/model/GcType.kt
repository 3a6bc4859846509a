/*
 * Wraps one integer id as a plain data value.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

data class GcType (

    val id: Int
)
