/*
 * Holds one GeoJSON feature's type, properties and geometry; toString prints all three fields.
 */
package com.dradenia.brouterwrapper.service.model

data class Feature(
    val type: String,
    val properties: Properties,
    val geometry: Geometry
) {
    override fun toString(): String {
        return "Feature(type=$type, properties=$properties, geometry=$geometry)"
    }

}
