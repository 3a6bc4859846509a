/*
 * Titled, language-tagged text with attribution and source; every property has a default, so
 * TextComplex() needs no arguments.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class TextComplex(
    val title: String = "",
    val body: String = "",
    val lang: String = "",
    val attribution: Attribution = Attribution(),
    val source: String = ""
)
