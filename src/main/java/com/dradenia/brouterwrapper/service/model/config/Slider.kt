package com.dradenia.brouterwrapper.service.model.config

/**
 * This class provides structured access to Lorlevik `Slider` definition.
 */
data class Slider(
    val id: String,
    val unit: Unit,
    val defaultValue: Float,
    val displayValues: Boolean,
    val minValue: Float,
    val minName: String,
    val maxValue: Float,
    val maxName: String,
    val step: Float,
) : UIComponent()
