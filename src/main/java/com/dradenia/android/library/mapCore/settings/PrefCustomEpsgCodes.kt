package com.dradenia.android.library.mapCore.settings

import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import app.locus.ui.CoordinateFormats

/**
 * Preference for displaying user configurable formats.
 *
 */
class PrefCustomEpsgCodes(key: String, default: List<Int>): PrefListItem<Int>(
        key,
        default) {

    /**
     * Serialize value into String.
     *
     * @param value value to be stored.
     * @return serialized value
     */
    override fun serialize(value: Int): String {
        // Each list item is stored on its own as a decimal string, so 4326 becomes "4326". A value
        // that is not an Int throws ClassCastException.
        return (value as Int).toString()
    }

    /**
     * Deserialize value received from shared preferences.
     *
     * @param serialized serialized value, saved in shared preferences
     * @return deserialized value for usage in application
     */
    override fun deserialize(serialized: String): Int? {
        // This must read back the decimal text that serialize writes.
        return serialized.toIntOrNull()
    }

    /**
     * Method called when preference item UI is shown.
     */
    override fun onShow() {
        // The stored codes are pushed to CoordinateFormats before the list is shown, so the
        // offered formats match the saved codes.
        CoordinateFormats.INSTANCE.updateCustomFormats(currentValue as List<Int?>?)
    }
}
