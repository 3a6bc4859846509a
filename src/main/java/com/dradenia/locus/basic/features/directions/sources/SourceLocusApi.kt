/*
 * Capabilities fields default to empty text, an empty list and zero.
 */
package com.dradenia.locus.basic.features.directions.sources

class SourceLocusApi {

    data class Capabilities(
        val attribution: String = "",
        val trackTypes: List<Int> = emptyList(),
        val numOfTransitPoints: Int = 0
    )
}
