package com.dradenia.android.library.dbData.sync

import androidx.annotation.StringRes
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import java.util.HashMap

/**
 * Preference for storing, if data initialization already done!
 */
class SyncInitDonePref(
        @StringRes titleRes: Int,
        @StringRes summaryRes: Int,
        key: String, defaultValue: Any?,
        values: HashMap<String, Any?>
) : PrefBoolean(titleRes, summaryRes, key, defaultValue, values)
