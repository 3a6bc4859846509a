/*
 * Carries up to three resolved language values.
 */
package com.dradenia.drarino.web.model.poko

/**
 * Helper class holding resolved dependant languages.
 */
data class ResolvedLanguageDependencies(
        val textLang: String? = null,
        val linkLang: String? = null,
        val sitelink: String? = null
) {

    /**
     * True only when all three values are null.
     */
    val isEmpty get() = textLang == null && linkLang == null && sitelink == null

    override fun toString(): String {
        return "Resolved: textLang: $textLang, linkLang: $linkLang, siteLink: $sitelink"
    }
}
