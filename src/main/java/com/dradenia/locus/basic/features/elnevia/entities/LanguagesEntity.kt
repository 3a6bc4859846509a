/*
 * Holds a list of language entries that starts empty rather than null.
 */
package com.dradenia.locus.basic.features.elnevia.entities

class LanguagesEntity {

    /**
     * Languages.
     */
    var languages: List<LanguageEntity> = ArrayList()
}
