/*
 * Base type for the UI component definitions. Jackson reads each object's "type" property and
 * builds the subclass registered under that name, so "SLIDER" yields a Slider.
 */
package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * This class provides structured access to Lorlevik UI component definitions.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "TOGGLE", value = Toggle::class),
    JsonSubTypes.Type(name = "NUMERIC_INPUT_FIELD", value = NumericInputField::class),
    JsonSubTypes.Type(name = "SELECTOR", value = Selector::class),
    JsonSubTypes.Type(name = "SLIDER", value = Slider::class),
)
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME,
)
sealed class UIComponent
