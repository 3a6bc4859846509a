package com.dradenia.brouterwrapper.service.model.config

/**
 * An enumeration parameter.
 */
data class ParameterEnum(
    override val id: String,
    override val name: String,
    override val hint: String,
    val defaultValue: String,
    val component: UIComponent,
) : Parameter(id, name, hint)
