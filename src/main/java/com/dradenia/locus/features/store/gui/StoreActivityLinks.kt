package com.dradenia.locus.features.store.gui

import android.os.Handler
import android.os.Looper

import androidx.drawerlayout.widget.DrawerLayout

import com.dradenia.android.library.androidCore.ui.views.DrawerLayoutEx

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import actions.ActionItem

import app.context.ResourceUtils
import app.store.ui.StoreScreenType
import app.store.ui2.ContentState
import app.store.ui2.NegativeResult
import app.store.ui2.StoreScreenFragment
import app.store.ui2.StoreSearchFragment
import app.store.ui2.StoreViewModel
import app.store.ui2.VersionedState
import app.ui4.ViewUtils

import weltatra.android.locus.R

/**
 * Registers [listener] on the screen's drawer; nothing happens while the screen has no drawer
 * (before [initializeSidePanel2]).
 */
internal fun DrawerLayoutEx?.setDrawerListener(listener: DrawerLayout.DrawerListener) {
    this?.setDrawerListener(listener)
}

/** Sets the lock [mode] of the screen's drawer (1: locked closed), when the screen has one. */
internal fun DrawerLayoutEx?.setDrawerLockMode(mode: Int) {
    this?.setDrawerLockMode(mode)
}

/** Runs [action] on the main thread once [delay] milliseconds have passed. */
internal fun ViewUtils.postAction(delay: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delay)
}

/**
 * Tells a store screen that it has been taken off the store's back stack: the overlay and the
 * quick button it may have shown in the store activity go with it.
 */
internal fun StoreScreenFragment.onBackStackLifecycleUpdate() {
    with(StoreActivity) { act.clearOverlayAndHideFab() }
}

/** True while the search dialog is added and its dialog window is showing. */
internal fun StoreSearchFragment.isShowing(): Boolean = isAdded && dialog?.isShowing == true

/**
 * Results of the store's actions that the screen shows: the errors of failed loads
 * ([NegativeResult]).
 */
internal val StoreViewModel.actions: Flow<ActionItem>
    get() = state.map { it.state }.filterIsInstance<NegativeResult>().map { it.error }

/**
 * Title of the store toolbar for this state: the item on display, else the text of the search on
 * display, else the store's own title.
 */
internal val VersionedState<*>.toolbarTitle: CharSequence
    get() {
        val content = (state as? ContentState)?.content
        val itemName = content?.itemDetail?.name
        val query = content?.searchQuery
        return when {
            !itemName.isNullOrEmpty() -> itemName
            content?.screenType == StoreScreenType.SEARCH && !query.isNullOrBlank() -> query
            else -> ResourceUtils.getStringRes(R.string.store_products)
        }
    }
