package com.dradenia.locus.utils.exceptions

/**
 * Generated when TTS initialization failed.
 *
 * @constructor Constructor with TTS specific error code.
 */
class InitializingTtsException(
    /**
     * TTS specific error code.
     */
    val errorCode: Int
) : Exception(errorCode.textTtsInitError)
