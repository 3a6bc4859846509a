package com.dradenia.brouterwrapper.service.model.config

/**
 * A boolean parameter.
 */
data class ParameterBoolean(
    override val id: String,
    override val name: String,
    override val hint: String,
    val defaultValue: Boolean,
    val component: UIComponent,
) : Parameter(id, name, hint)
