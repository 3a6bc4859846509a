/*
 * Defines a list preference for choosing the DrariNo map mode (automatic, online or offline),
 * which updates DrariNoManager when shown.
 */
package com.dradenia.android.library.drariNoV2.presentation.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import drarino.DrariNoManager
import weltatra.android.locus.R
import app.ui6.AnnotatedText

class PrefsLpo {

    /**
     * Preference handler related to selecting map mode of [DrariNoManager].
     */
    class MapModePref(
            valueType: Int,
            flags: Int,
            key: String,
            title: String,
            extras: HashMap<String, Any>?
    ) : PrefList(
            valueType,
            flags,
            key,
            title,
            extras
    ) {

        /**
         * Each label sits at the same index as its stored value in getValues, so add or reorder
         * modes in both arrays together.
         */
        override fun getItems(): Array<AnnotatedText> {
            return arrayOf(
                    AnnotatedText(R.string.drarino_map_mode_automatic),
                    AnnotatedText(R.string.drarino_map_mode_online),
                    AnnotatedText(R.string.drarino_map_mode_offline)
            )
        }

        override fun getValues(): Array<String> {
            // These strings are the persisted values; index 0, "AUTOMATIC", matches the first
            // label.
            return arrayOf(
                    "AUTOMATIC",
                    "ONLINE",
                    "OFFLINE"
            )
        }

        override fun onShow() {
            // Same refresh as EnabledPref: DrariNoManager updates all when this preference
            // appears.
            DrariNoManager.updateAll()
        }
    }
}
