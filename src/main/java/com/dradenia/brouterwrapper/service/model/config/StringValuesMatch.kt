package com.dradenia.brouterwrapper.service.model.config

/** Interface which can be used by extensions that facilitate look up by "key" or "key|value" */
interface StringValuesMatch {
    /** Returns true if key or key|value is discovered in a String value of the extending class */
    fun matchByKeyValue (key: String, value: String): Boolean
}
