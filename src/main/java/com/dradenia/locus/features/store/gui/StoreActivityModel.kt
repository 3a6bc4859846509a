package com.dradenia.locus.features.store.gui

import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import app.store.ui2.StoreViewModel

/** The loaded store screens, oldest first; the last one is the screen on display ([StoreViewModel.contentList]). */
internal val StoreViewModel.stateHistory: ArrayList<StoreDetailState>
    get() = contentList

/** The screen on display, null before the first one has loaded. */
internal val StoreViewModel.currentState: StoreDetailState?
    get() = getLatestContent()

/** The screen to load next, once the running load is done ([StoreViewModel.pendingContent]). */
internal var StoreViewModel.pendingState: StoreDetailState?
    get() = pendingContent
    set(value) {
        pendingContent = value
    }

/** Cancels the running load; a [force]d cancel refreshes the screen state at once. */
internal fun StoreViewModel.cancelLoading(force: Boolean) = cancelLoad(force)

/** Kind of the store screen ([StoreDetailState.screenType]). */
internal var StoreDetailState.type: StoreScreenType?
    get() = screenType
    set(value) {
        screenType = value
    }

/** Text of the search this screen shows ([StoreDetailState.searchQuery]), empty when it is no search. */
internal var StoreDetailState.searchText: String
    get() = searchQuery ?: ""
    set(value) {
        searchQuery = value
    }
