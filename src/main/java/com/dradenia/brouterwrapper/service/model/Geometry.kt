/*
 * Holds a geometry type and its coordinates, each an inner list of doubles.
 */
package com.dradenia.brouterwrapper.service.model

data class Geometry(
    val type: String,
    val coordinates: List<List<Double>>
) {
    override fun toString(): String {
        return "Geometry(type=$type, coordinates=$coordinates)"
    }

}
