/*
 * Pairs a NamesSimple with a list of source names, which is empty by default.
 */
package com.dradenia.drarino.web.model.poko

data class NamesDetail(
    val simple: NamesSimple,
    val sourceNames: List<String> = emptyList()
)
