/*
 * Wraps a list of LanguageEntity values that starts as an empty ArrayList.
 */
package com.dradenia.locus.basic.features.search.elnevia.entities

import java.util.ArrayList

class LanguagesEntity {

    var languages : List<LanguageEntity> = ArrayList()

}
