/*
 * Pairs a language code with a title; both default, so it can be built without arguments, and both
 * take part in equality, hashing and printing.
 */
package com.dradenia.drarino.web.model.poko

data class LangTitleDTO(
    val lang: String = "",
    val title: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LangTitleDTO) return false
        if (lang != other.lang) return false
        if (title != other.title) return false
        return true
    }

    /**
     * For lang "a" and title "b", this gives 31 × 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = lang.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "LangTitleDTO(lang=$lang, title=$title)"
    }
}
