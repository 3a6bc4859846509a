package com.dradenia.locus.basic.features.elnevia.entities

/**
 * Simple wiring representation of response entity.
 */
class CoordinatesEntity {

    /**
     * Latitude values.
     */
    var lat: Double = 0.0

    /**
     * Longitude value.
     */
    var lng: Double = 0.0
}
