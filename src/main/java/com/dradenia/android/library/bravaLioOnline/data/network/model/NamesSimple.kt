/*
 * A primary name and an alternative name, both empty by default.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class NamesSimple(
    val primary: String = "",
    val alternative: String = ""
)
