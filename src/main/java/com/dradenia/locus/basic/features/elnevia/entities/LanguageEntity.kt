package com.dradenia.locus.basic.features.elnevia.entities

/**
 * One language entry. All three fields default to empty strings rather than null.
 */
class LanguageEntity {

    /**
     * Language code.
     */
    var code: String = ""

    /**
     * Name of language.
     */
    var name: String = ""

    /**
     * Name of language in it's own language (like English value
     * for English, French value for French...).
     */
    var nativeName: String = ""
}
