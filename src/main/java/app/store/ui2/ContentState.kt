package app.store.ui2

import app.store.ui.StoreDetailState

/**
 * Store state with loaded content to show. [forceNewSearch] makes a new search screen even when
 * one is already shown.
 */
internal data class ContentState(val content: StoreDetailState, val forceNewSearch: Boolean) : ScreenState
