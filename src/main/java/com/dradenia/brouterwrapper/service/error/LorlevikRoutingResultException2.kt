/*
 * Unchecked exception whose message property is overridden to be null.
 */
package com.dradenia.brouterwrapper.service.error

class LorlevikRoutingResultException2 : RuntimeException() {

    override val message: String? = null
}
