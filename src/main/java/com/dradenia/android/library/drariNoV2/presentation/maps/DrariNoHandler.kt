/*
 * Holds the DrariNo V2 preferences: a boolean switch that defaults to true, and a list preference
 * that stores Category2 items as text lines.
 */
package com.dradenia.android.library.drariNoV2.presentation.maps

import app.drarino.request.Category2
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import drarino.DrariNoManager

class DrariNoHandler {

    /**
     * Preference to enable DrariNo V2; changes trigger [DrariNoManager] update.
     */
    class EnabledPref : PrefBoolean("KEY_B_DRARINO_V2_ENABLED", true) {

        override fun onShow() {
            // Asks DrariNoManager to update all whenever this preference is shown.
            DrariNoManager.updateAll()
        }
    }

    class PrefListCategories(name: String, list: List<Category2>)
        : PrefListItem<Category2>(name, list) {

        /**
         * Convert item to line of [String]
         */
        override fun serialize(value: Category2): String {
            // Joins the fields with '|', so id "a", name "Cafe" and icon "c" become "a|Cafe|c".
            return value.run { "$id|$name|$icon" }
        }

        /**
         * Create item from [String] line
         */
        override fun deserialize(str: String): Category2 {
            return str.split("|").run {
                // Reads parts by position as id, name, icon; get throws on fewer than three parts,
                // and any parts after the third are ignored.
                Category2(id = get(0), name = get(1), icon = get(2))
            }
        }
    }
}
