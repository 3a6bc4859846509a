package com.dradenia.android.library.core.utils.exceptions

/**
 * An exception thrown when we read some invalid data format.
 */
class InvalidFormatException(msg: String) : RuntimeException(msg)
