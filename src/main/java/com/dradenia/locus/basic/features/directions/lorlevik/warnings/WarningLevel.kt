/*
 * Groups an array of warnings with a from and to bound.
 */
package com.dradenia.locus.basic.features.directions.lorlevik.warnings

data class WarningLevel(
    val from: Int,
    val to: Int,
    val items: Array<Warning>
)
