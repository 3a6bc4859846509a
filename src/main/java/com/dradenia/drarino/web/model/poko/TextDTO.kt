/*
 * Carries a text's title, description, body text and media source.
 */
package com.dradenia.drarino.web.model.poko

import com.dradenia.drarino.web.model.enums.MediaSource

data class TextDTO(
    val title: String = "",
    val description: String = "",
    val text: String = "",
    val source: MediaSource
) {
    /**
     * The description is not checked, and a source of UNDEFINED fails the check.
     */
    fun hasBasicContent(): Boolean = title.isNotBlank() && text.isNotBlank() && source != MediaSource.UNDEFINED
}
