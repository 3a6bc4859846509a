/*
 * Wraps a list of warning levels, in list order, as one value object.
 */
package com.dradenia.brouterwrapper.service.model.warnings

data class WarningLevels(
    val levels: List<WarningLevel>
)
