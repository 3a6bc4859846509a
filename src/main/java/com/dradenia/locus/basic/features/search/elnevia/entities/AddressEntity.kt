/*
 * Mutable address record with nullable coordinates and map and words strings that start empty.
 */
package com.dradenia.locus.basic.features.search.elnevia.entities

class AddressEntity {

    var coordinates : CoordinatesEntity? = null

    var map : String = ""

    var words : String = ""

}
