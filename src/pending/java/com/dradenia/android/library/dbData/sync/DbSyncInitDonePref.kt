package com.dradenia.android.library.dbData.sync

import app.locus.background.PaidStorage as PreferenceSection
import com.dradenia.android.library.core.settings.values.PrefBoolean

/**
 * Settings representing state when db sync process was done initially.
 */
class DbSyncInitDonePref(
    titleRes: Int,
    summaryRes: Int,
    key: String,
    defaultValue: Boolean,
    section: PreferenceSection
) : PrefBoolean(
    titleId = titleRes,
    summaryId = summaryRes,
    key = key,
    definition = defaultValue,
    settings = section)
