package com.dradenia.locus.utils.exceptions

/**
 * General exception, thrown when there is error during reading of some object, function, params. Or something
 * is missing in object.
 */
class ReadingDataException(msg: String) : Exception(msg)
