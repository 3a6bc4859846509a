package com.dradenia.brouterwrapper.service.model.config

/**
 * A numeric input field.
 */
data class NumericInputField(
    val id: String,
) : UIComponent()
