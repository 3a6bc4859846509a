/*
 * Builds the store's main screen from the view model's pendingContent: a one-row horizontal strip
 * of small boxes for content.items, then a subheader and a list of content.selectedItems.
 * StoreContentFactory assembles all of this. Without pending content an error is logged and the
 * whole activity is finished. Later, finishStoreActivity asks the factory to show newly loaded
 * data; StoreViewUpdater does this when a LoadingState arrives while this fragment is on top.
 */
package app.store.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.context.getDimenPixels
import app.context.ResourceUtils.getStringRes
import app.store.ui.StoreItemAdapter
import app.store.ui.StoreViewMode
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

class StoreMainFragment : StoreScreenFragment() {

    /**
     * Assigned only in onCreateView after the content check, so finishStoreActivity must not run
     * before a successful onCreateView.
     */
    lateinit var contentFactory: StoreContentFactory

    override fun finishStoreActivity() {
        // clean up current fragment
        super.finishStoreActivity()

        // show data - we're most probably still on main view
        contentFactory.onNewDataLoaded()
    }

    override fun getState() = AnalyticsParams(
            "Store main",
            "StoreFragmentMain",
            null,
            null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // check if content already exists
        val content = storeActivity.viewModel.pendingContent
        if (content == null) {
            val category = LogCategory.CORE
            // The error is written only when the category's minimum level is at most 6.
            if (category.config.minLevel <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                        Logger.createTag(category, null),
                        "onCreateView(), not existing base view", null)
            }
            // No view can be built without pending content, so the activity is closed and null is
            // returned.
            storeActivity.finish()
            return null
        }

        // create content factory
        contentFactory = StoreContentFactory(this, inflater, container, content)

        // horizontal section with base items
        val recommendedSec = StoreSection("").apply {
            items = content.items
            // A one-row grid scrolling horizontally; each box gets the fixed width from
            // store_horizontal_item_width.
            layoutManager = GridLayoutManager(storeActivity, 1, GridLayoutManager.HORIZONTAL, false)
            viewMode = StoreViewMode.BOX_SMALL
            itemWidth = getDimenPixels(
                    R.dimen.store_horizontal_item_width)
        }
        contentFactory.addSection(recommendedSec)

        // selected items section
        getStringRes(R.string.store_content_recommended).also { title ->
            contentFactory.inflater.inflate(
                    R.layout.styled_subheader_primary, contentFactory.contentLayout, false).also {
                // The subheader is added to contentLayout after the strip section and before
                // attachAdapter is called.
                contentFactory.contentLayout.addView(it)
                (it as SubHeader).setText(title)
            }
        }
        val activity = storeActivity
        contentFactory.attachAdapter(StoreItemAdapter(activity,
                content.selectedItems,
                StoreViewMode.LIST,
                { item -> activity.onItemClicked(item) }))

        // return final view
        return contentFactory.locationView
    }
}
