package com.dradenia.locus.maps.services.entities

/**
 * One endpoint of an OWS operation (a DCP/HTTP Get or Post element of the capabilities): the
 * [href] requests are sent to and the HTTP [method] ("Get" or "Post") it accepts.
 */
class OperationValue(
    val href: String,
    val method: String
) {

    /** True for an endpoint that takes key-value (HTTP GET) requests. */
    val isGet: Boolean
        get() = method.equals("Get", ignoreCase = true)

    override fun toString(): String {
        return "OperationValue [href: $href, method: $method]"
    }
}
