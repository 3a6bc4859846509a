/*
 * Holds one float-valued routing parameter that Jackson reads from JSON: the constructor binds
 * each named JSON property, and any property it does not know is ignored. The value itself is not
 * read from the JSON. It starts at 0.0 and is set afterwards through setValue, then read back as
 * text or compared by key and value.
 */
package com.dradenia.brouterwrapper.service.model.config

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.logging.Log2

/**
 * This class provides structured access to Lorlevik `Range` definitions.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class Range @JsonCreator constructor(
    @JsonProperty("key")
    override var key: String,
    @JsonProperty("order")
    override var order: Int,
    @JsonProperty("comment")
    override var comment: String,
    @JsonProperty("uiComponent")
    var uiComponent: UIComponentTypes,
    @JsonProperty("unit")
    var unit: Unit,
    @JsonProperty("displayValues")
    var displayNumericalValues: Boolean,
    ) : LoRouterParam(key, comment, order) {

    var value: Float = 0.0f
    override fun getValueAsString(): String =  value.toString()
    override fun setValue(value: Any) {
        // A String that does not parse as a number makes toFloat throw NumberFormatException
        // instead of logging.
        when (value) {
            is Float -> this.value = value
            is Double -> this.value = value.toFloat()
            is Int -> this.value = value.toFloat()
            is String -> this.value = value.toFloat()
            else -> {
                // Any other type is only logged, and the previous value stays.
                Log2.logError("Floating point, Int, or String expected")
            }
        }
    }

    override fun matchByKeyValue(key: String, value: String): Boolean {
        return keyValueMatch(key,this.key,value,this.value)
    }
    override fun toString() = "Range: key: $key, value as String: ${getValueAsString()}"
}
