/*
 * Builds the store content screen for the view ID passed in the fragment arguments. onCreateView
 * takes the matching content from the activity's view model and stacks it through ContentFactory:
 * an optional label filter bar, then either plain lists or sections for regions, products and
 * items, with an empty-state message when none of them has data. finishStoreActivity refreshes the
 * factory and shows the map FAB only when some item has geometry. currentContent is set during
 * view creation and read later by finishStoreActivity and the FAB click. The companion keeps the
 * enabled flags of category 1 labels consistent in the filter dialog's list.
 */
package app.store.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.locus.intents.IntentApiHelper as AnimationUtils
import app.quickadd.ActionClickListener as LabelFilterListener
import app.bluetooth.ContentInfoWrapper
import app.context.ResourceUtils
import app.dispatch9.populateLabels
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.store.ui.StoreDetailState
import app.store.ui.StoreItemAdapter
import app.store.ui.StoreLabelSelection
import app.store.ui.StoreViewMode
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.containers.labelView.LabelViewLayout
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import weltatra.android.locus.R

/**
 * Specific way of content loading and displaying for current store screen.
 */
class StoreFragment : StoreScreenFragment() {

    /** Contents related to selected view ID.  */
    var currentContent: StoreDetailState? = null

    /** Content factory responsible for layout creation.  */
    lateinit var contentFactory: ContentFactory

    /** ID of currently loaded view. */
    var viewId: String = ""

    /**
     * Fixed analytics identifiers; they do not depend on the loaded content.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Store content", "StoreFragmentContent", null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument bundle or key gives an empty ID, which is still passed to getContent.
        viewId = arguments?.getString("viewId") ?: ""

        // initialize content factory
        contentFactory = ContentFactory(this, inflater, container)

        // load content; the freshly created container holds nothing yet, so it is always filled
        val content = getStoreActivity().viewModel.getContent(viewId)
        // Stored before any layout work so that finishStoreActivity and the map FAB see the same
        // content, including null when loading failed.
        currentContent = content
        if (content != null) {

            // add label selection
            val ls = content.labelSelection
            // The filter bar appears only when the content carries a label selection, and it is
            // added before any list or section so it sits on top.
            if (ls != null) {
                val v = contentFactory.inflater.inflate(
                    R.layout.store_screen_content_filter,
                    contentFactory.container, false
                )
                contentFactory.container.addView(v)

                // initialize label view
                val lvl: LabelViewLayout = v.findViewById(R.id.label_view_layout_filter)
                lvl.setNoLabelsText(ResourceUtils.getString(R.string.store_filter_not_set))
                // Only labels of categories 1 and 2 are shown as chips in the bar; when none
                // remain, the "filter not set" text set above is displayed.
                populateLabels(
                    lvl,
                    StoreLabelSelection.filterByCategories(
                        ls.labels,
                        *intArrayOf(1, 2)
                    ) as ArrayList<StoreDataLabel>
                )

                // add filter button
                val imageViewFilter: ImageButton = v.findViewById(R.id.image_view_filter)
                IconBuilder().setResource(R.drawable.ic_filter)
                    .applyTo(imageViewFilter)
                imageViewFilter.setOnClickListener(LabelFilterListener(7, this, content, ls))
                AnimationUtils.showViewWithCallback(imageViewFilter, null)
            }

            // extract product labels
            val productCodes = intArrayOf(3)
            // Labels of category 3 become the product entries; for example, labels with codes 1,
            // 3, 3 give two products.
            val categories: ArrayList<StoreDataLabel> =
                ArrayList(content.labels.filter { sdl -> sdl.categoryCode in productCodes })

            // show content as plain lists
            if (content.showAsList) {
                // In list mode only one list is added. Regions win when present, products are used
                // only when there are no regions, items are not shown at all, and no empty state
                // is offered.
                if (content.regions.isNotEmpty()) {
                    val activity = getStoreActivity()
                    val adapter = StoreItemAdapter(
                        activity, content.regions, StoreViewMode.LIST,
                        ContentInfoWrapper(activity)
                    )
                    contentFactory.addList(adapter)
                } else if (categories.isNotEmpty()) {
                    val activity = getStoreActivity()
                    val adapter = StoreItemAdapter(
                        activity, categories as List<AStoreData>, StoreViewMode.LIST,
                        ContentInfoWrapper(activity)
                    )
                    contentFactory.addList(adapter)
                }
            } else {
                if (content.regions.isNotEmpty()) {
                    // add regions items
                    val regionHeader = ResourceUtils.getString(R.string.store_regions)
                    val regionConfig = StoreSection(regionHeader)
                    regionConfig.items = content.regions

                    // choose between big and small region card size
                    val levels: List<StoreDataRegion> = content.regions.filterIsInstance<StoreDataRegion>().filter { sdr ->
                        sdr.regionLevel < Int.MAX_VALUE
                    }
                    // The minimum stays Int.MAX_VALUE when no region qualifies, which leads to the
                    // small card layout.
                    var level = Int.MAX_VALUE
                    for (region in levels) {
                        level = minOf(level, region.regionLevel)
                    }
                    // Big two-column cards are used only when the lowest level is 1 or less and no
                    // labels were requested. Levels 2 and 1 give 1 and big cards, but the same
                    // regions with one requested label get small horizontal cards. content.request
                    // must be non-null here.
                    if (level <= 1 && content.request!!.labelIds.isEmpty()) {
                        regionConfig.layoutManager = GridLayoutManager(
                            getStoreActivity(), 2, RecyclerView.VERTICAL, false
                        )
                        regionConfig.viewMode = StoreViewMode.BOX_BIG
                    } else {
                        regionConfig.layoutManager = GridLayoutManager(
                            getStoreActivity(), 1, RecyclerView.HORIZONTAL, false
                        )
                        regionConfig.itemWidth = ResourceUtils.getDimenPixels(
                            R.dimen.store_horizontal_item_width
                        )
                        // The "more" link appears only above three regions: four regions get it,
                        // three do not. The big grid never gets one.
                        if (content.regions.size > 3) {
                            regionConfig.onMoreClick = View.OnClickListener { fragmentHandler.openCollectionRegion(content) }
                        }
                        regionConfig.viewMode = StoreViewMode.BOX_SMALL
                    }

                    // add regions
                    contentFactory.addSection(regionConfig)
                }

                // add products
                if (categories.size == 1
                    && content.request!!.labelIds.contains(categories[0].labelId)
                ) {
                    // A single product that is already among the requested labels gets no section,
                    // and only a debug message is logged. It still counts as non-empty for the
                    // empty-state check below.
                    logDebug("setLayout(), single productItem already requested")
                } else if (categories.isNotEmpty()) {
                    val productHeader = ResourceUtils.getString(R.string.store_products)
                    val productConfig = StoreSection(productHeader)
                    productConfig.items = categories
                    productConfig.layoutManager = GridLayoutManager(
                        getStoreActivity(), 1, RecyclerView.HORIZONTAL, false
                    )
                    productConfig.itemWidth = ResourceUtils.getDimenPixels(
                        R.dimen.store_horizontal_item_width
                    )
                    // The same rule as for regions: the "more" link appears only with more than
                    // three products.
                    if (categories.size > 3) {
                        productConfig.onMoreClick = View.OnClickListener { fragmentHandler.openCollectionProduct(categories) }
                    }
                    productConfig.viewMode = StoreViewMode.BOX_SMALL
                    contentFactory.addSection(productConfig)
                }

                // add items
                if (content.items.isNotEmpty()) {
                    // Items are always listed vertically under their own sub-header, after the
                    // regions and products. The layout's root must be a SubHeader for the cast
                    // below.
                    val v1 = contentFactory.inflater.inflate(
                        R.layout.styled_subheader_primary,
                        contentFactory.container, false
                    )
                    contentFactory.container.addView(v1)
                    (v1 as SubHeader).setText(ResourceUtils.getString(R.string.store_items))
                    val activity = getStoreActivity()
                    val adapter2 = StoreItemAdapter(
                        activity, content.items, StoreViewMode.LIST,
                        ContentInfoWrapper(activity)
                    )
                    contentFactory.addList(adapter2)
                }

                // The empty state is shown only in sections mode, and only when regions, products
                // and items are all empty.
                if (content.regions.isEmpty() && categories.isEmpty() && content.items.isEmpty()) {
                    // With no selectable labels the plain no-data text is shown; with labels
                    // present, the message suggests changing the filter criteria instead.
                    if (ls == null || ls.labels.isEmpty()) {
                        contentFactory.showEmpty(
                            AnnotatedText(resourceId = R.string.no_data_in_list), null
                        )
                    } else {
                        contentFactory.showEmpty(
                            AnnotatedText(resourceId = R.string.filter_no_results),
                            AnnotatedText(resourceId = R.string.filter_change_criteria)
                        )
                    }
                }
            }
        } else {
            // With null content, only the factory's root is returned and nothing is added to it.
            logDebug("setLayout(), unable to load store view content")
        }

        // return created container
        return contentFactory.root
    }

    override fun finishStoreActivity() {
        super.finishStoreActivity()
        // The factory's content is refreshed after the base class has done its part and before the
        // FAB is set up.
        contentFactory.refreshContent()

        // set fab button
        val fabButton = getStoreActivity().fabButton
        val iconBuilder = IconBuilder().setResource(R.drawable.ic_map)
            .setColor(ThemeColors.FAB_ICON)
        iconBuilder.applyTo(fabButton)
        // The click reads currentContent at click time, so the map may receive null.
        fabButton.setOnClickListener { view -> fragmentHandler.openMap(currentContent) }

        // check if we can show this one
        if (currentContent != null) {
            // The FAB is shown as soon as one StoreDataItem has a non-empty geometry string, and
            // the return skips the hide below. With null content, no items or no geometry, it is
            // hidden.
            val items: List<StoreDataItem> = currentContent!!.items.filterIsInstance<StoreDataItem>()
            if (items.isNotEmpty()) {
                for (item in items) {
                    if (item.geom.length > 0) {
                        AnimationUtils.showViewWithCallback(fabButton, null)
                        return
                    }
                }
            }
        }

        // hide FAB button
        AnimationUtils.hideViewWithCallback(fabButton, null)
    }

    companion object {

        /**
         * [updateCategoryStates] under the name the label filter dialog calls (its rows are
         * the label rows and their sub-headers).
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateCategoryChecks(view: RecyclerView, list: MutableList<*>) {
            // The unchecked cast requires every element to be a ListItemParams.
            updateCategoryStates(view, list as ArrayList<ListItemParams>)
        }

        /**
         * Once any label of category 1 is checked, only the checked ones stay enabled,
         * otherwise all of them are enabled.
         */
        @JvmStatic
        fun updateCategoryStates(view: RecyclerView, list: ArrayList<ListItemParams>) {
            // Two passes are used. The first finds whether any category 1 label is checked. The
            // second then enables each category 1 row only if it is checked or nothing is checked.
            // With A checked and B unchecked, A stays enabled and B is disabled; unchecking A
            // enables both.
            var hasChecked = false
            for (i in 0 until list.size) {
                val item = list[i]
                if (!item.isSubHeader()) {
                    // Every non-header row must carry a non-null StoreDataLabel payload, or the
                    // cast fails.
                    if ((item.payload!! as StoreDataLabel).categoryCode == 1 && list[i].checked) {
                        hasChecked = true
                    }
                }
            }
            for (i in 0 until list.size) {
                val item = list[i]
                if (!item.isSubHeader()) {
                    if ((item.payload!! as StoreDataLabel).categoryCode == 1) {
                        val enabled = list[i].checked || !hasChecked
                        // Only rows whose flag actually changes are redrawn. The list index is
                        // used as the adapter position, so the two must match.
                        if (item.enabled != enabled) {
                            item.enabled = enabled
                            (view.adapter!! as ListItemAdapter).notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }
}

private fun logDebug(message: String) {
    val category = LogCategory.DEFAULT
    // Debug messages are written only when the default category's minimum level has priority 3 or
    // lower.
    if (category.minLevel.priority <= 3) {
        (Logger.instance ?: LoggerDefault).debug(Logger.tag(category, null), message, null)
    }
}
