package com.dradenia.brouterwrapper.service.model

import app.ui.helpers.i0_2
import app.ui.helpers.v_2

/**
 * Route request parameters. lonLats holds "lon,lat" pairs joined by "|", as in the
 * ParamsLorlevikAndCustom example.
 */
data class ParamsLorlevik(
        @field:i0_2("lonlats")
        val lonLats: String,
        @field:i0_2("nogos")
        var noGos: String? = null,
        val profile: String,
        @field:v_2
        val profileType: ProfileType = ProfileType.INTERNAL,
        @field:i0_2("alternativeidx")
        val alternativeIdx: Int? = null,
        @field:i0_2("startdir")
        val startDir: Int? = null,
        val format: String? = null
)
