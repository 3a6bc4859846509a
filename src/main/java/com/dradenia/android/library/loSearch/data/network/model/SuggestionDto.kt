/*
 * Network model holding one suggestion, identified only by its reference string.
 */
package com.dradenia.android.library.loSearch.data.network.model

data class SuggestionDto(
    val reference: String
)
