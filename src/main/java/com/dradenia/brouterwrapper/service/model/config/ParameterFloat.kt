package com.dradenia.brouterwrapper.service.model.config

/**
 * A float parameter.
 */
data class ParameterFloat(
    override val id: String,
    override val name: String,
    override val hint: String,
    val defaultValue: Float,
    val component: UIComponent,
) : Parameter(id, name, hint)
