/*
 * Request body that carries a single reference string for a suggestion call.
 */
package com.dradenia.android.library.search.data.network.model.body

data class SuggestionBody(
    val reference: String,
)
