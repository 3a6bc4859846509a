package com.dradenia.brouterwrapper.service.model

import com.fasterxml.jackson.core.util.DefaultPrettyPrinter
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

/**
 * Always reports logging message "ok", HTTP status 200 and an empty lorlevik message.
 */
data class GeoJson(val type: String, val features: List<Feature>) : GeoJsonResponse("ok", 200, "") {

    /**
     * Returns geoJson as a string
     */
    fun toGeoJsonString(): String {
        val mapper = ObjectMapper()
        // enable indented output on the serialization config
        mapper.enable(SerializationFeature.INDENT_OUTPUT)
        // pretty printer with the default separators
        val printer = DefaultPrettyPrinter()
        return mapper.writer(printer).writeValueAsString(this)
    }

    override fun toString(): String {
      return "GeoJson(type=$type, features=$features)"
    }
}
