package com.dradenia.locus.features.getLocation

import com.dradenia.android.library.androidCore.settings.values.PrefBytes

/**
 * Cloning returns the same instance, so changes made through a "clone" also change this
 * preference.
 */
class CustomLocationsPrefBytes(titleStringId: Int, summaryRes: Int, key: String, defValue: Any?, valuesMap: HashMap<String, Any?>?) : PrefBytes(titleStringId, summaryRes, key, defValue, valuesMap) {

    /**
     * Returns this instance itself instead of a copy.
     */
    override fun createCopy() = this
}
