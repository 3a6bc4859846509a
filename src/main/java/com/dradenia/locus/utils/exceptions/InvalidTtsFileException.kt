package com.dradenia.locus.utils.exceptions

/**
 * Generated when TTS file is invalid.
 *
 * @constructor Constructor with error message.
 */
class InvalidTtsFileException(msg: String) : Exception(msg)
