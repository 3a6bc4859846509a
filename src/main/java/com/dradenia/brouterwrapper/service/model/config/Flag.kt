/*
 * Models a boolean router parameter that Jackson builds from the JSON fields key, order, default,
 * comment and uiComponent, skipping unknown fields. Its value starts at the default and changes
 * only through setValue, while getValueAsString and toString expose it as text.
 */
package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import androidx.annotation.Keep

/**
 * Describes a boolean-valued configuration flag.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class Flag @JsonCreator constructor(
    @JsonProperty("key") override var key: String,
    @JsonProperty("order") override var order: Int,
    @JsonProperty("default") var default: Boolean,
    @JsonProperty("comment") override var comment: String,
    @JsonProperty("uiComponent") var uiComponent: UIComponentTypes,
) : LoRouterParam(key, comment, order) {

    /**
     * Current value.
     */
    var value: Boolean = default

    override fun getValueAsString(): String = value.toString()

    /**
     * Accepts a Boolean or its text form; any other type throws UnsupportedOperationException.
     */
    override fun setValue(value: Any) {
        when (value) {
            is Boolean -> this.value = value
            is String -> this.value = try {
                // Text other than "true" in any letter case gives false, so "yes" sets value to
                // false.
                value.toBoolean()
            } catch (e: Exception) {
                default
            }
            else -> throw UnsupportedOperationException("Boolean or String expected")
        }
    }

    /**
     * Compares the given text with the default rather than the current value, so a Flag with
     * default true matches ("key", "TRUE") even after value was set to false.
     */
    override fun matchByKeyValue(key: String, value: String): Boolean {
        return keyValueMatch(key, this.key, value, default)
    }

    override fun toString(): String {
        return "Flag: key: " + key + ", default: " + default + ", value as String: " + getValueAsString()
    }
}
