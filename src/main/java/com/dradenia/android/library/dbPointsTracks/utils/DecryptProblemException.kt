package com.dradenia.android.library.dbPointsTracks.utils

/**
 *  Helper exception signalling a problem during cryptography operations.
 */
class DecryptProblemException(
        msg: String
) : Exception(msg)
