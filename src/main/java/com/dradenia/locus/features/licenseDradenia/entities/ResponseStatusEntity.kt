/*
 * Carries a response code, message and time, defaulting to empty strings and zero.
 */
package com.dradenia.locus.features.licenseDradenia.entities

class ResponseStatusEntity {
    var responseCode = ""
    var message = ""
    var time = 0L

    override fun toString(): String =
            "ResponseStatusEntity [responseCode: $responseCode, message: $message, time: $time]"
}
