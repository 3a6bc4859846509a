package com.dradenia.android.library.dbData.sync

import androidx.annotation.StringRes
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Preference storing whether the initial download of the synced data is done
 * (KEY_B_SYNC_DB_INIT_DONE). Its value lives in [secondaryContainer] when one is given, else in
 * the primary storage; a caller may move it to another storage later with attachPrefs.
 */
class SyncInitDone(
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    key: String,
    defaultValue: Boolean,
    secondaryContainer: PaidStorage?,
) : PrefBoolean(titleResId, descriptionResId, key, defaultValue, secondaryContainer ?: PaidStorage.prim)
