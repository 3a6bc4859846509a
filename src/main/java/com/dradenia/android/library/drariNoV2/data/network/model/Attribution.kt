/*
 * Holds a label and a link; both default to empty strings when absent.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class Attribution(
    val label: String = "",
    val link: String = ""
)
