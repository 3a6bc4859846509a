package app.store.ui2

import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * Navigation of a store screen to the screens it opens: the map of its items and the full
 * collections of its regions or products. Each opens through the view model of [activity], which
 * adds the new content and shows it.
 */
class StoreFragmentHandler(private val activity: StoreActivity) {

    /**
     * Show the items of [content] on the store map. The map screen keeps the request of [content],
     * so it loads the same items (with the same labels and regions).
     */
    fun openMap(content: StoreDetailState?) {
        if (content == null) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, "StoreFragmentHandler"),
                    "openMap(), no content to show", null)
            }
            return
        }
        val model = activity.viewModel
        val state = StoreDetailState().apply {
            screenType = StoreScreenType.MAP
            detailState = content.request?.copy() ?: model.buildSearchRequest(content, 0)
            items.addAll(content.items)
        }
        model.onContentLoaded2(state, true)
        model.refreshState2()
    }

    /**
     * Open the whole list of regions of [content] (the section shows only its first ones).
     */
    fun openCollectionRegion(content: StoreDetailState) {
        activity.viewModel.onItemMoreClicked2(ArrayList(content.regions))
    }

    /**
     * Open the whole list of product [categories] (the section shows only its first ones).
     */
    fun openCollectionProduct(categories: ArrayList<StoreDataLabel>) {
        activity.viewModel.onItemMoreClicked2(ArrayList<AStoreData>(categories))
    }
}
