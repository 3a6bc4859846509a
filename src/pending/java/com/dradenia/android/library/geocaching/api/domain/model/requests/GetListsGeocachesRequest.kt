/*
 * Holds a reference code, log count, lite flag and required skip and take paging values.
 */
package com.dradenia.android.library.geocaching.api.domain.model.requests

import o.setCallToActionView

/**
 * Skip and take come after defaulted parameters, so leaving out numOfLogs or lite needs named
 * arguments.
 */
data class GetListsGeocachesRequest(
        val referenceCode: String,
        val numOfLogs: Int = setCallToActionView.AudioAttributesCompatParcelizer().r8lambda4IRRzyoWeWaykEOcgWGjbNoGAkw(),
        val lite: Boolean = false,
        val skip: Int,
        val take: Int
)
