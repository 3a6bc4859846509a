/*
 * Unchecked exception for corrupted data; its default message suggests a copy/paste error.
 */
package com.dradenia.kmp.commons.routing.url.error

/**
 * The message comes from an overriding property, so nothing is passed to RuntimeException's
 * constructor.
 */
class DataIntegrityException(
    override val message: String = "Data seems to be corrupted. Copy/paste error?"
) : RuntimeException()
