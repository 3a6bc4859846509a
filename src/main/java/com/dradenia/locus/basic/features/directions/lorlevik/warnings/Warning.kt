/*
 * Describes one warning as strings plus a start and end index.
 */
package com.dradenia.locus.basic.features.directions.lorlevik.warnings

data class Warning(
    val geometry: String,
    val type: String,
    val icon: String,
    val severity: String,
    val startIndex: Int,
    val endIndex: Int,
    val localization: String
)
