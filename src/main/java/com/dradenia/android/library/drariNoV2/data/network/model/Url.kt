/*
 * Pairs a type string with a resource string; either may be omitted.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class Url(
    val type: String = "",
    val resource: String = ""
)
