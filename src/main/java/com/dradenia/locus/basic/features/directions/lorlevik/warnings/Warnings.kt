/*
 * Wraps an array of warning levels as the top-level container.
 */
package com.dradenia.locus.basic.features.directions.lorlevik.warnings

data class Warnings(
    val levels: Array<WarningLevel>
)
