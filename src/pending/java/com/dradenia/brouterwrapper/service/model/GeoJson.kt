package com.dradenia.brouterwrapper.service.model

import f90.d_2
import f90.f_2
import f90.g_2

import app.locus.util.a0_2
import app.locus.util.b0_2
import app.locus.util.s_2
import app.locus.util.w_2

/**
 * Always reports logging message "ok", HTTP status 200 and an empty lorlevik message.
 */
data class GeoJson(val type: String, val features: List<Feature>) : GeoJsonResponse("ok", 200, "") {

    /**
     * Returns geoJson as a string
     */
    fun toGeoJsonString(): String {
        val mapper = s_2(null, 0)
        // enable indented output on the serialization config
        val indentFeature = b0_2.INDENT_OUTPUT
        val config = mapper.c
        val oldFlags = config.F0
        val newFlags = indentFeature.b or oldFlags
        // The config is rebuilt only when the indent bit was not already set; otherwise the
        // existing one is reused.
        mapper.c = if (newFlags != oldFlags) a0_2(config, config.a, newFlags) else config
        val printer = g_2()
        val separators = d_2.e
        printer.a = separators ?: f_2.a
        return w_2(mapper, mapper.c, printer).d(this)
    }

    override fun toString(): String {
      return "GeoJson(type=$type, features=$features)"
    }
}
