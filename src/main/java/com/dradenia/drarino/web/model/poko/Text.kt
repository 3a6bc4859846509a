/*
 * Holds one text with its language, attribution, source and resolved language dependencies, and
 * decides whether the text can be published. The attribution and the dependencies can be
 * reassigned after construction.
 */
package com.dradenia.drarino.web.model.poko

import com.dradenia.drarino.web.model.enums.MediaSource

data class Text(
    val title: String = "",
    val body: String = "",
    val lang: String = "",

    var attribution: MediaAttribution = MediaAttribution(),
    val source: MediaSource = MediaSource.UNDEFINED,
    var languageDependencies: ResolvedLanguageDependencies
) {
    fun hasPublishableContent(): Boolean {
        return title.isNotBlank() && body.isNotBlank() && lang.isNotBlank() && attribution.link?.isNotBlank() == true && attribution.link?.startsWith(
            "https://"
        ) == true && attribution.label?.isNotBlank() == true
    }

    override fun toString(): String {
        return "\n            \n            Text:\n            \n            title='$title'\n            body='$body'\n            lang='$lang'\n            attribution=$attribution\n            source=$source\n            "
    }
}
