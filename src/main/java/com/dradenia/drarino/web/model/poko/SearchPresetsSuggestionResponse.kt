/*
 * Pairs a list of preset categories with a shared base URL for their icons.
 */
package com.dradenia.drarino.web.model.poko

data class SearchPresetsSuggestionResponse(
    val iconsBaseUrl: String,
    val presets: List<Category>
)
