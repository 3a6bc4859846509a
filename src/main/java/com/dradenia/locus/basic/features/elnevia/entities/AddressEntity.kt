package com.dradenia.locus.basic.features.elnevia.entities

/**
 * One address entry. words and map default to empty strings, and coordinates stays null until it
 * is set.
 */
class AddressEntity {

    /**
     * Name of W3W address.
     */
    var words: String = ""

    /**
     * Full link to specific W3W location in maps.
     */
    var map: String =""

    /**
     * Coordinates of W3W location.
     */
    var coordinates: CoordinatesEntity? = null
}
