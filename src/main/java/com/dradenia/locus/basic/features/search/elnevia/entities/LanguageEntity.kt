/*
 * Mutable language record whose code, name and native name all start as empty strings.
 */
package com.dradenia.locus.basic.features.search.elnevia.entities

class LanguageEntity {

    var code : String = ""

    var name : String = ""

    var nativeName : String = ""

}
