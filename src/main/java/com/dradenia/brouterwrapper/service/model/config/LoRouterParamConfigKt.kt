/*
 * Gives the parameter classes a shared check of whether a key and value text match an expected key
 * and typed value.
 */
@file:JvmName("LoRouterParamConfigKt")

package com.dradenia.brouterwrapper.service.model.config

import kotlin.math.abs

private const val EPS = 0.001

internal fun <T> keyValueMatch(
    key: String, expectedKey: String,
    value: String, expectedValue: T
): Boolean {
    if (key != expectedKey) {
        return false
    }
    try {
        if (expectedValue is Boolean) {
            return value.toBoolean() == expectedValue
        }
        if (expectedValue is Int) {
            return value.toIntOrNull() == expectedValue
        }
        if (expectedValue is Float) {
            // Floats and doubles match within 0.001, so "2.0005" matches 2.0.
            return value.toFloatOrNull()?.let { abs(it - expectedValue) < EPS } ?: false
        }
        if (expectedValue is Double) {
            return value.toDoubleOrNull()?.let { abs(it - expectedValue) < EPS } ?: false
        }
    } catch (e: Exception) {
        //ignore
    }
    // Any other expected type, such as String, never matches.
    return false
}
