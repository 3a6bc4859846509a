package com.dradenia.brouterwrapper.service.model.config

/**
 * This class provides structured access to Lorlevik `selector.items` definitions.
 */
data class SelectorItem(
    val id: String,
    val name: String,
)
