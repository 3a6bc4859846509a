/*
 * Mutable holder for latitude and longitude, both 0.0 until assigned.
 */
package com.dradenia.locus.basic.features.search.elnevia.entities

class CoordinatesEntity {
    var lat: Double = 0.0
    var lng: Double = 0.0
}
