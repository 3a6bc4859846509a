package com.dradenia.drarino.web.model.poko

/**
 * POKO MODEL
 *
 * Model that contains a response of POKO search
 *
 * @property hitsPoi list of hits
 * @property hitsCategory list of category hits
 * @property hitsPlace list of place hits
 */
data class Response(
        val hitsCategory: List<HitCategory> = emptyList(),
        val hitsPoi: List<HitPoi> = emptyList(),
        val hitsPlace: List<HitPlace> = emptyList()
)
