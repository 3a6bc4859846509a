package app.store.ui2

import app.store.ui.StoreDetailState

/**
 * Content shown on the next forced refresh ([StoreViewModel.previousContent]): the store
 * activity's actions set it (e.g. an empty search) together with [StoreViewModel.forceReload].
 */
internal var StoreViewModel.detailState: StoreDetailState?
    get() = previousContent
    set(value) {
        previousContent = value
    }

/**
 * Drops every loaded screen of the store ([StoreViewModel.contentList]); with [refresh] the state
 * is refreshed at once, otherwise the caller refreshes it.
 */
internal fun StoreViewModel.clearBackStack(refresh: Boolean) {
    contentList.clear()
    if (refresh) {
        refreshState2()
    }
}
