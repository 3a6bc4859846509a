package com.dradenia.brouterwrapper.service.model.config

/**
 * This class provides structured access to Lorlevik `selector` definitions.
 */
data class Selector(
    val id: String,
    val defaultItem: String,
    val items: List<SelectorItem>,
) : UIComponent()
