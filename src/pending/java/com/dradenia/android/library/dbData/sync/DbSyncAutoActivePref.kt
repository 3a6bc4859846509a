/*
 * Boolean preference for automatic DB sync that shows a summary depending on the sync mode and
 * schedules a sync when it is switched on.
 */
package com.dradenia.android.library.dbData.sync

import com.dradenia.android.library.core.settings.values.PrefBoolean
import app.context.ResourceUtils
import weltatra.android.locus.R
import syncing.SyncScheduler

/**
 * Settings representing active state of DB sync feature.
 */
class DbSyncAutoActivePref(
    key: String,
    titleRes: Int,
    summaryRes: Int,
    iconRes: Int,
    defaultValue: Boolean
) : PrefBoolean(
    key = key,
    titleRes = titleRes,
    summaryRes = summaryRes,
    iconRes = iconRes,
    defaultValue = defaultValue) {

    /**
     * The enabled argument is ignored: SyncMode.isLegacy alone chooses between the two description
     * strings, and the !! throws if the resource lookup returns null.
     */
    override fun getSummary(enabled: Boolean): CharSequence =
        if (SyncMode.isLegacy) {
            ResourceUtils.getStringRes(R.string.db_sync_settings_sync_auto_desc)!!
        } else {
            ResourceUtils.getStringRes(R.string.db_sync_settings_sync_auto_desc_v2)!!
        }


    /**
     * Switching the value off schedules nothing, while switching it on requests a sync with
     * argument 3.
     */
    override fun onEnabledChanged() {
        // check if feature is currently enabled
        if (value) {
            // so perform auto sync
            SyncScheduler.scheduleSync(SyncScheduler, 3)
        }
    }
}
