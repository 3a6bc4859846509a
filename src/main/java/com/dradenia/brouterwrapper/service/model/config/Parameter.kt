/*
 * Base of the profile parameters read from JSON, where the "type" property picks ParameterBoolean
 * for "BOOLEAN", ParameterEnum for "ENUMERATION" or ParameterFloat for "FLOAT", and each of them
 * shares id, name and hint.
 */
package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * General model for a parameter.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "BOOLEAN", value = ParameterBoolean::class),
    JsonSubTypes.Type(name = "ENUMERATION", value = ParameterEnum::class),
    JsonSubTypes.Type(name = "FLOAT", value = ParameterFloat::class),
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
)
sealed class Parameter(
    open val id: String,
    open val name: String,
    open val hint: String,
)
