package com.dradenia.android.library.dbData.sync

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui6.AnnotatedText
import app.store.items.AbstractPurchaseItem
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import dbsync.DbSync
import weltatra.android.locus.R

/**
 * Preference specific for representation of auto - active sync switch.
 */
class SyncAutoActivePref(
        key: String,
        @StringRes position: Int,
        @StringRes message: Int,
        @DrawableRes icon: Int,
        defVal: Boolean
) : PrefBoolean(key, position, message, icon, defVal) {

    /**
     * Whether this switch belongs to the settings that are kept in step with the user's other
     * devices; set by whoever creates the preference.
     */
    var isSyncable = false

    /**
     * The summary text does not depend on the switch value; only the legacy state picks which
     * description is shown.
     */
    override fun buildSummary(value: Boolean): AnnotatedText {
        val resId = when {
            prefState.isLegacy() -> R.string.db_sync_settings_sync_auto_desc
            else -> R.string.db_sync_settings_sync_auto_desc_v2
        }
        return AnnotatedText(resId, emptyArray())
    }

    /**
     * Showing the preference triggers a sync request only while auto sync is on.
     */
    override fun onShow() {
        // if auto sync is active, request sync event
        if (currentValue == true) {
            DbSync.requestSync()
        }
    }
}

/**
 * From its caller (buildSummary above): the sync's requirement ([prefState], the licence the
 * current sync needs) decides the description. No file of this version names another sync
 * generation, so while the requirement does not hold the device keeps the legacy sync and sees
 * its description; with the licence it sees the current (v2) one.
 */
private fun AbstractPurchaseItem.isLegacy(): Boolean = !isUnlocked()
