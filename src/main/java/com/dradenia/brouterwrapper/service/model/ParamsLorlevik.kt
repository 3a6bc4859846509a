package com.dradenia.brouterwrapper.service.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Route request parameters. lonLats holds "lon,lat" pairs joined by "|", as in the
 * ParamsLorlevikAndCustom example.
 */
data class ParamsLorlevik(
        @field:JsonProperty("lonlats")
        val lonLats: String,
        @field:JsonProperty("nogos")
        var noGos: String? = null,
        val profile: String,
        @field:JsonIgnore
        val profileType: ProfileType = ProfileType.INTERNAL,
        @field:JsonProperty("alternativeidx")
        val alternativeIdx: Int? = null,
        @field:JsonProperty("startdir")
        val startDir: Int? = null,
        val format: String? = null
)
