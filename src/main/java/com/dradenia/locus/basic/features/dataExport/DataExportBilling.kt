package com.dradenia.locus.basic.features.dataExport

import android.app.Activity
import android.os.Handler
import app.billing.InitState
import app.billing.PurchaseRepository
import app.dialog.BaseDrawerActivity
import app.resource.ResourceSuccess

/**
 * The billing side of the data export screen: the purchase repository that the app runs
 * (PurchaseRepository), and the refresh of the store items the screen shows after it resumes.
 */

/** The main-thread handler of the screen, where delayed UI work is posted. */
internal val BaseDrawerActivity.analyticsHandler: Handler
    get() = mainHandler

/**
 * The billing handler for [activity]: the app's purchase repository, once it was created.
 * A finishing activity gets none, so nothing is refreshed for a closed screen.
 */
internal fun getBillingHandler(activity: Activity): PurchaseRepository? {
    if (activity.isFinishing) {
        return null
    }
    return PurchaseRepository.instance
}

/**
 * Refreshes what the store items show from the purchase state the repository already holds: the
 * loaded product details are published again and, once initialization is done, the registered
 * listener is told again, so it re-reads them. Nothing is queried or bought here; an uninitialized
 * or failed repository is left as it is (no item is unlocked by this call).
 */
internal fun PurchaseRepository.updateUiStoreItems() {
    if (initState != InitState.INITIALIZED) {
        return
    }
    state.value = details.toList()
    postState(ResourceSuccess(null, ""))
}
