package com.dradenia.brouterwrapper.service.model.config

/**
 * An on/off toggle, the component of a boolean parameter.
 */
data class Toggle(
    val id: String,
) : UIComponent()
