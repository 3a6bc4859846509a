package app.bluetooth

import androidx.fragment.app.FragmentActivity
import app.store.ui.StoreItemListener
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataMenuFolder
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * Opens a store entry clicked in a list of a store screen, through the view model of [activity]:
 * an item shows its detail, a region the content of that region, a label and a menu folder the
 * content filtered by their labels (and region).
 */
class ContentInfoWrapper(private val activity: StoreActivity) : StoreItemListener {

    override fun onStoreItemClick(aStoreData: AStoreData) {
        val model = activity.viewModel
        when (aStoreData) {
            is StoreDataItem -> model.loadItemDetail(aStoreData)

            is StoreDataRegion -> model.loadRegion(aStoreData, false)

            is StoreDataLabel -> {
                // the label narrows the content of the current screen
                val request = model.buildSearchRequest(model.getLatestContent(), 0)
                request.addLabelId(aStoreData.labelId)
                model.executeRequest3(request, null)
            }

            is StoreDataMenuFolder -> {
                val request = model.buildSearchRequest(null, 0)
                if (aStoreData.isLabelIdsDefined) {
                    for (labelId in aStoreData.labelIds) {
                        request.addLabelId(labelId)
                    }
                }
                if (aStoreData.isRegionIdDefined) {
                    request.regionIds.clear()
                    request.addRegionId(aStoreData.regionId)
                }
                model.executeRequest3(request, null)
            }

            else -> {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                        "onStoreItemClick($aStoreData), unknown item", null)
                }
            }
        }
    }

    companion object {

        /**
         * Open [item] from a store screen shown in [activity], which must be the store activity.
         */
        @JvmStatic
        fun openItem(activity: FragmentActivity, item: AStoreData) {
            ContentInfoWrapper(activity as StoreActivity).onStoreItemClick(item)
        }
    }
}
