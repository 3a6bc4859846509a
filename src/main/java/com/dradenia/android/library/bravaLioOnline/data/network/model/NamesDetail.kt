/*
 * Pairs simple primary and alternative names with an array of source names.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class NamesDetail(
    val simple: NamesSimple = NamesSimple(),
    val sourceNames: Array<String> = emptyArray()
)
