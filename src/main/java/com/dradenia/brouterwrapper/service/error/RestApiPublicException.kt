/*
 * Unchecked exception created with no message and no cause.
 */
package com.dradenia.brouterwrapper.service.error

class RestApiPublicException : RuntimeException()
