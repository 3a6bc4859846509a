/*
 * A boolean preference whose onShow registers or removes the periodic-updates worker to match the
 * stored value. It then zeroes the time of the last update check in both cases.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import store.FilterStore
import app.periodic.PeriodicUpdatesSystem
import globalservice.worker.WorkerRegistry

/**
 * Preference that enables periodic updates.
 */
class PrefMiscPeriodicUpdates(
    key: String,
    titleId: Int,
    summaryId: Int,
    imageResId: Int,
    defValue: Boolean
) : PrefBoolean(
    key,
    titleId,
    summaryId,
    imageResId,
    defValue
) {

    override fun onShow() {
        // Any value other than true, whatever it is, removes the worker.
        if (getCurrentValue() == true) {
            WorkerRegistry.addWorker(PeriodicUpdatesSystem.INSTANCE)
        } else {
            WorkerRegistry.removeWorker(PeriodicUpdatesSystem.INSTANCE)
        }

        // reset time of the last check
        FilterStore.lastUpdateCheck = 0L
    }
}
