package com.dradenia.locus.features.store.gui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.locus.core.R
import o.FilterState
import o.IconFactory
import o.ItemAdapter
import o.LabelViewLayout
import o.ListCardBoxed
import o.ListItem
import o.ListModel
import o.Logger
import o.MaterialDialog
import o.RecyclerBuilder
import o.RoutesState
import o.SectionModel
import o.StoreLabel
import o.StoreLauncher
import o.StringResolver
import o.ThemeColors
import o.gone
import o.visible

/**
 * Shows one store view, chosen by the "viewId" argument, as a filter bar, region and product
 * sections, an update list and a map button. Sections are only built in setLayout, from the state
 * the navigator holds for viewId.
 */
class StoreFragmentContent : StoreFragmentBase() {

    /**
     * Currently loaded content
     */
    private var viewContent: RoutesState? = null

    /**
     * Factory that holds content of the screen
     */
    private lateinit var contentFactory: ContentScreen

    /**
     * ID of requested content
     */
    private var viewId: String = ""

    /**
     * A missing "viewId" argument becomes an empty string, and the lookup in setLayout is still
     * made with it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // get ID to show
        viewId = arguments?.getString("viewId") ?: ""

        // init content
        val layout = object : ContentScreen(inflater, container) {
            override fun isFullWidthItem(position: Int): Boolean {
                // Until a state is loaded, every position spans the full width.
                val viewContent = viewContent ?: return true

                // The position equal to range start plus step asks the navigator to open routes
                // for this state and spans the full width. For example, start 0 and step 20 give
                // position 20.
                if (position == viewContent.range().start() +
                    viewContent.range().step()
                ) {
                    hostActivity.navigator.openRoutes(viewContent)
                    return true
                }

                return false
            }
        }
        // This must be assigned before setLayout, which adds all sections to it.
        contentFactory = layout

        // init layout based on data state
        setLayout()

        return contentFactory.rootView
    }

    override fun reloadScreen() {
        super.reloadScreen()

        // refresh layout independent on view content
        contentFactory.onNewDataLoaded2()

        // setup fab action
        val fab = hostActivity.fab
        IconFactory.create(R.drawable.ic_map).tint(ThemeColors.accentColor()).into(fab)
        fab.setOnClickListener {
            // Gone views take no clicks, and the button is only made visible when viewContent is
            // set.
            hostActivity.navigator.openMap(viewContent!!)
        }

        // must show button?
        val makeFabVisible = viewContent?.let { content ->
            content.updates()?.any { it.geom.isNotEmpty() }
        } ?: false
        // The button shows only when some update has non-empty geometry. Without content or
        // updates it stays gone.
        if (makeFabVisible) {
            fab.visible()
        } else {
            fab.gone()
        }
    }

    /**
     * Set new layout to current fragment, consider current view and already downloaded data.
     */
    private fun setLayout() {
        // if data already downloaded
        val content = hostActivity.navigator.getState(viewId)
        // The navigator returned an equal state that is already shown, so the layout is not built
        // again.
        if (viewContent != null && viewContent == content) {
            Logger.info("setLayout(), nothing to refresh")
            return
        }

        // check if it's possible to show data
        if (content == null) {
            // There is no state for viewId yet. The screen stays empty and viewContent keeps its
            // previous value.
            Logger.info("setLayout(), unable to load store view content")
            return
        }

        // if everything is okay, refresh top layout
        this.viewContent = content

        // setup filter button
        setupFilterButton(content)

        // get labels
        val labels = content.labels(3).toList()
        // List mode shows a single list, with regions taking precedence over labels. The return
        // below skips the sections, the update list and the empty-state message. The filter bar is
        // already added.
        if (content.isList()) {
            if (content.regions().size > 0) {
                // add regions
                contentFactory.setAdapter(
                    ListModel(hostActivity, content.regions(), ListCardBoxed.Type.LIST))
            } else if (labels.isNotEmpty()) {
                // add labels
                contentFactory.setAdapter(
                    ListModel(hostActivity, labels, ListCardBoxed.Type.LIST))
            }
            return
        }

        // refresh regions
        if (content.regions().size > 0) {
            val regionSection = SectionModel(StringResolver.getString(R.string.store_regions))
            regionSection.addItems(content.regions())
            // This is the sort index of the last region whose index is below Int.MAX_VALUE, or
            // Int.MAX_VALUE if there is none. For example, indices [0, 1, MAX] give 1, so regions
            // get big tiles unless the range already has IDs.
            val lastIndex = content.regions()
                .filter { it.sortIndex() < Int.MAX_VALUE }
                .lastOrNull()?.sortIndex() ?: Int.MAX_VALUE
            if (lastIndex > 1 || content.range().ids().isNotEmpty()) {
                // show regions in horizontal list
                regionSection.layoutManager =
                    GridLayoutManager(hostActivity, 1, LinearLayoutManager.HORIZONTAL, false)
                regionSection.itemWidth = StringResolver.getDimension(R.dimen.store_horizontal_item_width)
                // The header opens the full region list only when there are more than 3 regions.
                if (content.regions().size > 3) {
                    regionSection.setOnHeaderClick {
                        hostActivity.navigator.openItems(content.regions())
                    }
                }
                regionSection.boxType = ListCardBoxed.Type.BOX_SMALL
            } else {
                // show big tiles
                regionSection.layoutManager =
                    GridLayoutManager(hostActivity, 2, LinearLayoutManager.VERTICAL, false)
                regionSection.boxType = ListCardBoxed.Type.BOX_BIG
            }
            contentFactory.addModel(regionSection)
        }

        // checks if view is already loaded from server
        if (labels.size == 1 &&
            content.range().ids().contains(labels[0].id())
        ) {
            // A single label whose ID is already in the range gets no product section.
            Logger.info("onCreateView(), single productItem already requested")
        } else if (labels.isNotEmpty()) {
            addProducts(labels)
        }

        // refresh update items
        if (content.updates().size > 0) {
            val cacheName = StringResolver.getString(R.string.store_items)
            contentFactory.addSubHeader(cacheName)
            contentFactory.setAdapter(
                ListModel(hostActivity, content.updates(), ListCardBoxed.Type.LIST))
        }

        // When all three collections are empty, a missing filter is treated as no filter set.
        if (content.regions().isEmpty() &&
            labels.isEmpty() &&
            content.updates().isEmpty()
        ) {
            // no data available, check if some filter is set
            val filter = content.filter()
            // With no filter or no labels selected, the generic empty message is shown. Otherwise
            // the message points the user to the filter.
            if (filter == null || filter.selected().size == 0) {
                // no filter applied, no data
                contentFactory.showNoData(
                    R.drawable.var_panel_info_empty_01,
                    StringResolver.getString(R.string.no_data_in_list),
                    "")
            } else {
                // data available with current filter
                contentFactory.showNoData(
                    R.drawable.var_panel_info_filter,
                    StringResolver.getString(R.string.filter_no_results),
                    StringResolver.getString(R.string.filter_change_criteria))
            }
        }
    }

    /**
     * Add products to the factory.
     */
    private fun addProducts(labels: List<StoreLabel>) {
        // Products always form a horizontal row of small boxes, and the header opens the full list
        // only when there are more than 3 labels.
        val productSection = SectionModel(StringResolver.getString(R.string.store_products))
        productSection.addItems(labels)
        productSection.layoutManager =
            GridLayoutManager(hostActivity, 1, LinearLayoutManager.HORIZONTAL, false)
        productSection.itemWidth = StringResolver.getDimension(R.dimen.store_horizontal_item_width)
        if (labels.size > 3) {
            productSection.setOnHeaderClick {
                hostActivity.navigator.openItems(labels)
            }
        }
        productSection.boxType = ListCardBoxed.Type.BOX_SMALL
        contentFactory.addModel(productSection)
    }

    /**
     * Show filter button for input content.
     */
    private fun setupFilterButton(content: RoutesState) {
        val filter = content.filter()
        // The filter bar is added only when the state carries a filter.
        if (filter != null) {
            // create new layout
            val layout = contentFactory.addLayout(R.layout.store_screen_content_filter)

            // check if some filter is set
            val lvLayoutFilter = layout.findViewById<LabelViewLayout>(
                R.id.label_view_layout_filter)
            lvLayoutFilter.setNoLabelsText(StringResolver.getString(R.string.store_filter_not_set))

            // show primary and secondary labels of the filter
            StoreLauncher.setLabels(lvLayoutFilter,
                -1, filter.labelsOfTypes(1, 2))

            // set click listener
            val imageView = layout.findViewById<ImageButton>(R.id.image_view_filter)
            IconFactory.create(R.drawable.ic_filter).into(imageView)
            imageView.setOnClickListener {
                showFilterDialog(content, filter)
            }
            imageView.visible()
        }
    }

    /**
     * Show filter dialog, where user can change labels used to filter current content.
     */
    private fun showFilterDialog(content: RoutesState,
                                 currentFilter: FilterState
    ) {
        val builder = MaterialDialog.AlertDialogBuilder(requireActivity(), true).apply {
            setTitle(R.string.filter, R.drawable.ic_filter)
        }

        // init labels
        val items = ArrayList<ListItem>()

        // primary (1) and secondary (2) labels
        val labelsPrimary = currentFilter.labelsOfType(1)
        val labelsAdditional = currentFilter.labelsOfType(2)
        val labelsToCheck = currentFilter.selected()
        var labelsRefresh = false

        // The loops below cast the data of every non-disabled item to StoreLabel, so the header
        // rows must be disabled.
        if (labelsPrimary.size > 0) {
            items.add(ListItem.header(R.string.store_label_type_primary))
            for (label in labelsPrimary) {
                val item = label.createLabelItem(true)
                item.isCheckable = true
                // Rows start checked from the filter's current selection.
                item.isSelected = labelsToCheck.contains(label)
                items.add(item)
            }
        }
        if (labelsAdditional.size > 0) {
            items.add(ListItem.header(R.string.store_label_type_secondary))
            for (label in labelsAdditional) {
                val item = label.createLabelItem(false)
                item.isCheckable = true
                item.isSelected = labelsToCheck.contains(label)
                items.add(item)
            }
        }

        val recyclerViewPair = RecyclerBuilder(requireContext()) {
            setItems(items)
            attachAdapter()
        }.build()
        val view = recyclerViewPair.first
        val recyclerView = recyclerViewPair.second as RecyclerView
        (recyclerView.adapter as ItemAdapter).setOnItemClick(
            object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, pos: Int) {
                    // Any click marks the filter for refresh on dismiss. Only clicks on primary
                    // labels (type 1) recompute the check marks. pos is used as an index into
                    // items.
                    labelsRefresh = true

                    // update UI
                    val ul = items[pos].data as StoreLabel
                    if (ul.type() != 1) {
                        return
                    }
                    refreshLabels(recyclerView, items)
                }
            })
        builder.setView(view, true)

        // update UI based on current selected items
        refreshLabels(recyclerView, items)

        // set dismiss listener which prepares labels for refresh
        builder.setOnDismissListener {
            // Edits go to a new FilterState rebuilt from the serialized current filter, not to
            // currentFilter itself.
            val filter = FilterState(currentFilter.serialize())

            // get selected items
            val selected = filter.selected()
            // This syncs the selection with the rows, adding checked labels that are missing and
            // removing unchecked ones.
            for (i in items.indices) {
                // ignore non-data items
                if (items[i].isDisabled) {
                    continue
                }
                val nextLabel = items[i].data as StoreLabel
                if (items[i].isSelected && !selected.contains(nextLabel)) {
                    selected.add(nextLabel)
                } else if (!items[i].isSelected && selected.contains(nextLabel)) {
                    // remove unselected label from list
                    selected.remove(nextLabel)
                }
            }

            // refresh labels in filter
            if (labelsRefresh) {
                // The navigator gets the new filter only if some row was clicked. Dismissing
                // without a click leaves the filter unchanged.
                filter.setSelected(selected)

                // filter content based on new labels
                hostActivity.navigator.updateFilter(content, filter)
            }
        }
        builder.show()
    }

    /**
     * Update UI of the dialog, based on selected item's.
     */
    private fun refreshLabels(recyclerView: RecyclerView, items: List<ListItem>) {
        // resolve if some primary label in list is selected
        var hasPrimary = false
        // This pass only finds out whether any primary label is selected.
        for (i in items.indices) {
            // ignore non-data items
            if (items[i].isDisabled) {
                continue
            }

            if ((items[i].data as StoreLabel).type() == 1 &&
                items[i].isSelected
            ) {
                hasPrimary = true
            }
        }

        // update state of all primary labels
        for (i in items.indices) {
            // ignore non-data items
            if (items[i].isDisabled) {
                continue
            }

            // check if item is primary label
            if ((items[i].data as StoreLabel).type() != 1) {
                continue
            }

            // label is checked if it's selected or if no primary label is selected
            val checked = items[i].isSelected || !hasPrimary

            // update state and inform recycler view about it
            if (items[i].isChecked != checked) {
                // Only rows whose state changed are re-bound. For example, with nothing selected
                // every primary row shows checked, and selecting one unchecks all the others.
                items[i].isChecked = checked
                (recyclerView.adapter as ItemAdapter).notifyItemChanged(i)
            }
        }
    }
}
