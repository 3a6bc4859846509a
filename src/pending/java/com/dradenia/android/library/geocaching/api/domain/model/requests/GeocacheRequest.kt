/*
 * Pairs a reference code with a log count whose default expression runs again on each construction
 * that omits it.
 */
package com.dradenia.android.library.geocaching.api.domain.model.requests

import o.setCallToActionView

data class GeocacheRequest(
        val referenceCode: String,
        val numOfLogs: Int = setCallToActionView.AudioAttributesCompatParcelizer().r8lambda4IRRzyoWeWaykEOcgWGjbNoGAkw()
)
