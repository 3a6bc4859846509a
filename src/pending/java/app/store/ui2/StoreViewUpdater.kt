package app.store.ui2

import android.os.Bundle
import app.context.ResourceUtils.getStringRes
import app.store.StoreMapFragment
import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import app.store2.StoreRoutesFragment
import app.text.isNotNullOrEmpty
import app.ui4.UiEvent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.store.gui.StoreActivity
import weltatra.android.locus.R

/**
 * Set content view based on given [VersionedState] object (mode 0) or react
 * on received [UiEvent] (any other mode).
 */
class StoreViewUpdater(
        private val activity: StoreActivity,
        private val mode: Int) :
        (Any) -> Unit {

    /**
     * Each instance handles one kind of value: mode 0 casts every value to VersionedState and any
     * other mode casts it to UiEvent, so a value of the other kind throws ClassCastException.
     */
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                // check between all possible state
                when (val state = (value as VersionedState).state) {

                    // simple loading state
                    is InitializingState -> {
                        activity.showLoading(getStringRes(R.string.initializing))
                    }

                    // waiting state with message
                    is MessageState -> {
                        activity.showLoading(state.message)
                    }

                    // item state waiting
                    is ItemState -> {
                        activity.dispatchItem(state.item)
                    }

                    // state during application loading
                    is LoadingState -> {
                        // Loading is shown before the check, so it appears both when the current
                        // main fragment is refreshed and when a new one is added.
                        activity.loadingSwitcher.postLoadingVisibility(true)
                        val newTop = activity.findTopFragment()
                        if (newTop is StoreMainFragment) {
                            newTop.finishStoreActivity()
                        } else {
                            activity.addFragment(StoreMainFragment(), "")
                        }
                    }

                    // content data state
                    is ContentState -> {
                        setViewContent(state.content, state.forceNewSearch)
                    }
                }
            }

            else -> {
                // react on store events
                val event = value as UiEvent
                if (event is StoreActionEvent) {
                    activity.onStoreAction()
                }
            }
        }
    }

    /**
     * Set content view based on [StoreDetailState] object.
     * @param content given content to use
     * @param forceNewSearch force creating new search fragment even there
     * is already existing one
     */
    private fun setViewContent(
            content: StoreDetailState,
            forceNewSearch: Boolean) {
        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "setViewContent($content, $forceNewSearch)", null)
        }

        // prepare variables
        val topFragment = activity.findTopFragment()
        val viewType = content.screenType

        // if current view is map, only new data are set
        if (viewType == StoreScreenType.MAP && topFragment is StoreMapFragment) {
            return
        }

        // if search fragment already exists - add items there
        val searchFragment = activity.supportFragmentManager
                .findFragmentByTag(activity.searchFragmentTag) as StoreSearchFragment?
        if (searchFragment != null && searchFragment.isActiveAdded() && forceNewSearch) {
            searchFragment.loadContent(content)
            return
        }

        // check if is really needed to reload current view
        if (topFragment != null) {
            // try to get argument with view identifier
            val viewId = topFragment.arguments?.getString("viewId")

            // compare view identifiers
            if (viewId.isNotNullOrEmpty() && viewId == content.sessionId) {
                // same view, only refresh its content
                topFragment.finishStoreActivity()
                activity.loadingSwitcher.postLoadingVisibility(true)
                return
            }
        }

        var cTag: String? = null

        // handle required type of view
        val c: StoreScreenFragment = when {
            // Branch order matters: SEARCH without forceNewSearch falls through to the item-detail
            // or plain StoreFragment branches.
            viewType == StoreScreenType.SEARCH && forceNewSearch -> {
                StoreSearchFragment()
            }

            viewType == StoreScreenType.MAP -> {
                StoreMapFragment()
            }

            viewType == StoreScreenType.ROUTES -> {
                StoreRoutesFragment()
            }

            content.itemDetail != null -> {
                // Only item details get a tag, the name's hashCode plus "_item", so two details
                // with the same name share a tag. Every other branch passes a null tag.
                cTag = content.itemDetail!!.name.hashCode().toString() + "_item"
                StoreItemDetailFragment()
            }

            else -> {
                StoreFragment()
            }
        }

        // set view id
        c.arguments = Bundle().apply {
            // This viewId is what the same-view check compares against sessionId on the next
            // update. "text" prefills the search field.
            putString("viewId", content.sessionId)
            putString("text", content.searchQuery)
        }

        // set new fragment
        activity.addFragment(c, cTag)
    }
}
