/*
 * Base of the router parameters read from JSON, where the visible "type" property picks Flag for
 * "flag" or Range for "range".
 */
package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import androidx.annotation.Keep

@Keep
@JsonSubTypes(
    JsonSubTypes.Type(name = "flag", value = Flag::class),
    JsonSubTypes.Type(name = "range", value = Range::class),
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true
)
sealed class LoRouterParam(
    open val key: String,
    open val comment: String,
    open val order: Int,
) : StringValuesMatch, ValueHolder<Any>, Comparable<LoRouterParam> {

    /**
     * Sorts ascending by order, and equal orders compare as 0, so a sorted set keeps only one of
     * them.
     */
    override fun compareTo(other: LoRouterParam): Int {
        return order.compareTo(other.order)
    }
}
