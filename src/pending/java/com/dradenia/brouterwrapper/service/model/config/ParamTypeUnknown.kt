package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @property key key of parameter
 * @property default default value of parameter
 * @property comment declaration comment
 * @property value current value of parameter
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ParamTypeUnknown(
    @JsonProperty("key") override var key: String,
    @JsonProperty("default") var default: String,
    @JsonProperty("comment") override var comment: String
) : LoRouterParam(key, comment, null) {

    /**
     * Initialized once from default; later changes to default do not carry over.
     */
    var value: String = default

    override fun getValueAsString(): String {
        return value
    }

    override fun matchByKeyValue(key: String, value: String): Boolean {
        return keyValueMatch(key, this.key, value, default)
    }

    /**
     * Only a String is accepted; any other type throws and leaves value unchanged.
     */
    override fun setValue(value: Any) {
        when (value) {
            is String -> this.value = value
            else -> throw UnsupportedOperationException("String expected")
        }
    }
}
