/*
 * Pairs an integer from/to range with the warning descriptor items that belong to it.
 */
package com.dradenia.brouterwrapper.service.model.warnings

data class WarningLevel(
    val from: Int,
    val to: Int,
    val items: List<WarningDescriptorHashReduced>
)
