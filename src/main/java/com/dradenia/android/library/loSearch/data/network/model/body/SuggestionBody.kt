package com.dradenia.android.library.loSearch.data.network.model.body

/**
 * Suggestion body model
 *
 */
internal data class SuggestionBody(
    val reference: String
)
