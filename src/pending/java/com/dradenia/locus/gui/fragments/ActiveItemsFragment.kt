package com.dradenia.locus.gui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import o.ActionBarHelper
import o.ActivityHolder
import o.ActivityProvider
import o.AnimationUtils2
import o.AppContext
import app.locus.background.PaidStorage as AppSettings
import o.CacheManager
import o.ClipboardHelper
import o.ContainerView
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.dialog.BaseDrawerActivity as CustomActivity
import o.EditTextUtils
import o.ItemAdapter
import o.ItemResolver
import o.ItemStats
import o.KmlContentHandler
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.Logger
import o.MapCommandMoveTo
import o.MapEnums
import o.RecyclerBuilder
import o.SelectionAdapter
import o.SliderListener
import o.SliderView
import o.StringResolver
import o.Toaster
import o.ValueFormatter
import o.ViewUtils
import o.setupSlider
import java.security.InvalidParameterException
import java.util.Collections

/**
 * Fragment displaying items that are currently active (visible) on the map.
 */
class ActiveItemsFragment : FragmentEx() {

    /** Action bar. */
    private lateinit var toolbar: ActionBarHelper

    /** Main content. */
    private lateinit var content: ContentView
    /** Switcher between loading and data view. */
    private lateinit var loadingSwitcher: LoadingSwitcher
    /** Main flipper holding different views. */
    private lateinit var viewFlipper: ContainerView

    /** List of all visible items on map. */
    private var items: MutableList<ItemStats> = ArrayList()

    /**
     * Get current container handler.
     * @return current container handler
     */
    private val currentContainer: KmlContentHandler?
        get() = KmlContentHandler.getFromMapItem(findVisibleItem())

    /**
     * Set current visible container handler.
     * @param kmlHandler data handler
     */
    private fun setVisibleContainer(kmlHandler: KmlContentHandler?) {
        // release current container, cause we are closing it
        currentContainer?.release()
        // set new values
        if (kmlHandler == null) {
            // The old container was released above while this key still named it, because
            // currentContainer resolves through this key. An empty value makes findVisibleItem
            // return null, so no container resolves afterwards.
            AppSettings.prim.putPref("", KEY_S_KML_DATA_HANDLER_LAST_VISIBLE)
            saveLastVisibleFeature(null)
        } else {
            // The absolute path is what findVisibleItem matches against the items' source files.
            // If no item has this path, currentContainer still resolves to null.
            AppSettings.prim.putPref(
                    kmlHandler.sourceFile.absolutePath, KEY_S_KML_DATA_HANDLER_LAST_VISIBLE)
            saveLastVisibleFeature(kmlHandler.defaultFeature)
        }
    }

    /**
     * Try to find visible item.
     * @return
     * `null` if item is not found based on `KEY_S_KML_DATA_HANDLER_LAST_VISIBLE` string,
     * otherwise related map item is returned.
     */
    private fun findVisibleItem(): ItemStats? {
        // get last visible name
        val name = AppSettings.prim.getValue("", KEY_S_KML_DATA_HANDLER_LAST_VISIBLE)
        if (!EditTextUtils.isNotEmpty(name)) {
            return null
        }

        // try to find visible one
        for (i in items) {
            // get current handler
            val curr = KmlContentHandler.getFromMapItem(i)
            // compare file paths
            if (curr.sourceFile.absolutePath == name) {
                return i
            }
        }

        // nothing found
        return null
    }

    /**
     * Get feature marked as visible.
     * @return visible feature, or `null` if no feature is visible
     */
    private val lastVisibleFeature: KmlContentHandler.KmlFeature?
        get() {
            // get feature ID
            val featureId = AppSettings.prim.getValue("", KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE)
            if (!EditTextUtils.isNotEmpty(featureId)) {
                return null
            }
            // get and verify current handler
            val currHandler = currentContainer
            // An ID that the container does not know falls back to its default feature. With no
            // resolved container the result is null, whatever ID is stored.
            return currHandler?.getFeature(featureId) ?: currHandler?.defaultFeature
        }

    /**
     * Save ID of last visible feature.
     * @param feature feature to save ID from, `null` to clear it
     */
    private fun saveLastVisibleFeature(feature: KmlContentHandler.KmlFeature?) {
        // check if we have some value or we previously release handler
        val id = if (feature == null) "" else feature.id
        // A null feature and a feature with an empty ID both end here. The key is written as ""
        // rather than removed, and readers treat "" as nothing visible.
        if (!EditTextUtils.isNotEmpty(id)) {
            AppSettings.prim.putPref("", KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE)
            return
        }

        // save feature ID
        AppSettings.prim.putPref(id, KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflate layout
        content = ContentGenerator(requireActivity(), null).apply {
            topBarMode = app.storeitems.TopBarMode.BASE
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.FRAME_LAYOUT
        }.build(R.layout.view_kml_data_handler)
        toolbar = content.getToolbar()!!
        toolbar.showBackButton()
        toolbar.setTitle(R.string.active_items)
        loadingSwitcher = content.getLoadingSwitcher()!!
        viewFlipper = content.findView(R.id.view_flipper_main)

        // get all visible items from map
        items = AppContext.getMapSelection().items
        // Walks backwards so removeAt never shifts an index that is still to be visited. Dropping
        // items without a handler must come before the sort: NameComparator, showItemList and
        // findVisibleItem all use getFromMapItem's result without a null check.
        var i = items.size
        while (--i >= 0) {
            if (KmlContentHandler.getFromMapItem(items[i]) == null) {
                // handler is not valid
                Logger.log("onViewCreated(), invalid KmlData, no data")
                // remove item
                items.removeAt(i)
            }
        }
        // sort items based on name
        Collections.sort(items, NameComparator)

        return content.getRootView()
    }

    override fun onResume() {
        super.onResume()

        // refresh view
        updateView()
    }

    /**
     * Releases the resolved container. onResume resolves it again from settings through
     * updateView.
     */
    override fun onPause() {
        super.onPause()

        // release current handler
        currentContainer?.release()
    }

    /**
     * Returning false leaves the back press to the caller. This happens while data are loading, or
     * when no feature is visible and the item list page is shown.
     */
    override fun onBackPressed(): Boolean {
        // ignore if actual data are loading
        if (loadingSwitcher.isLoading) {
            return false
        }

        // get last visible feature
        val lVisFeature = lastVisibleFeature

        // Steps up one level. A null parent clears the stored feature ID, so the next updateView
        // shows the item list while the container path stays stored.
        if (lVisFeature != null) {
            // save parent as visible feature
            saveLastVisibleFeature(lVisFeature.parentFeature)
        } else {
            // check if we can move back
            if (viewFlipper.displayedChild == 0) {
                // lower level cannot be used
                return false
            }
            // release current container and move to main one
            setVisibleContainer(null)
        }
        updateView()
        return true
    }

    /**
     * Update current view.
     */
    private fun updateView() {
        // Click and back handlers can run after the fragment is detached, and building views then
        // needs an activity.
        if (!isAdded || activity == null) {
            return
        }

        val currHandler = currentContainer
        val lVisFeature = lastVisibleFeature
        // Both the container and the feature must resolve. A feature that is neither an overlay
        // nor a list leaves the current page unchanged.
        if (currHandler != null && lVisFeature != null) {
            if (lVisFeature is KmlContentHandler.KmlOverlayFeature) {
                // show overlay overview
                showFeatureView(lVisFeature)
            } else if (lVisFeature is KmlContentHandler.KmlFeatureList) {
                // show feature container
                showContainerFeatures(lVisFeature)
            }
        } else {
            showItemList()
        }
    }

    /**
     * Switch visible view.
     * @param pageId  id of new page
     * @param title title to set
     * @param animate `true` if flip has to be animated
     */
    private fun showPage(pageId: Int, title: CharSequence, animate: Boolean) {
        if (animate) {
            AnimationUtils2.disableAnimation(viewFlipper)
        } else {
            // Without animation, both animations are cleared so the page switches immediately.
            viewFlipper.inAnimation = null
            viewFlipper.outAnimation = null
        }

        // set title
        toolbar.setTitle(title)
        toolbar.refresh()

        // switch visible view
        viewFlipper.displayedChild = pageId

        // show list
        loadingSwitcher.postLoadingVisibility(animate)
    }

    /**
     * Display list of all items.
     */
    private fun showItemList() {
        // check if some items are available
        if (items.size == 0) {
            val icon = R.drawable.var_panel_info_empty_01
            val title = StringResolver.getString(R.string.active_items_no_visible)
            val message = StringResolver.getString(R.string.active_items_no_visible_no_desc)
            loadingSwitcher.showInfoState(icon, AnnotatedText(title), AnnotatedText(message), "", null, true)
            return
        }

        // generate list of items
        val lstContainers = ArrayList<ListItem>()
        for (s in items) {
            // get item
            val currHandler = KmlContentHandler.getFromMapItem(s)

            // generate item
            lstContainers.add(currHandler.createListItem())
        }

        // add list to a view
        RecyclerBuilder(requireActivity()) {
            setItems(lstContainers)
            addDivider()
            useLinearLayout()
            setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // The cast requires each list item's data to be its KmlContentHandler. That
                    // handler becomes the stored visible container, and no feature is stored for
                    // it yet.
                    setVisibleContainer(item.data as KmlContentHandler)
                    updateView()
                }
            })
        }.attachTo(viewFlipper, R.id.recycler_view_main_list)

        // show page
        showPage(0, StringResolver.getString(R.string.loaded), true)
    }

    /**
     * Display data from `KmlFeatureList` feature.
     * @param container parent item
     */
    private fun showContainerFeatures(container: KmlContentHandler.KmlFeatureList) {
        // no features to display
        if (container.features.size == 0) {
            // An empty list shows a message whose action goes back one level.
            loadingSwitcher.showEmpty(AnnotatedText(StringResolver.getString(R.string.no_data_in_list)))
            loadingSwitcher.scheduleDelayed(app.toast.ToastDuration.SHORT) { onBackPressed() }
            return
        }

        // add list to a view
        RecyclerBuilder(requireActivity()) {
            setAdapter(object : SelectionAdapter<KmlContentHandler.KmlFeature>(requireActivity(), container.features,
                    { feature: KmlContentHandler.KmlFeature ->
                        ListItem(0L) {
                            title = feature.name
                            // A null feature value keeps the ListItem's existing value.
                            value = feature.value ?: value
                            setChecked(feature.isChecked())
                        }
                    }) {
                // Selection is kept on the feature itself, and the cache is notified so the map
                // redraws.
                override fun setSelected(item: KmlContentHandler.KmlFeature, isSelected: Boolean): Boolean {
                    item.setSelectable(isSelected)
                    CacheManager.get().notifyChanged()
                    return true
                }

                override fun isSelected(item: KmlContentHandler.KmlFeature): Boolean {
                    return item.isSelectable()
                }
            })
            addDivider()
            useLinearLayout()
            setSelectionEnabled(true)
            setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Positions index container.features directly, the same list given to the
                    // adapter, so the two stay aligned.
                    val feature = container.features[position]
                    // Placemarks open on the map, with a point taking precedence over a track. Any
                    // other feature becomes the stored visible feature, and the view descends into
                    // it.
                    if (feature is KmlContentHandler.KmlPlacemark) {
                        // it's placemark, try to display item
                        val point = feature.point
                        val track = feature.track
                        if (point != null) {
                            // we have marker
                            AppContext.getMapActions().showWaypoint(
                                    ActivityProvider.activity as CustomActivity, point)
                        } else if (track != null) {
                            // we have track
                            AppContext.getMapActions().showTrack(ActivityHolder.getCurrentActivity(), track)
                        } else {
                            Toaster.show("T:Invalid item")
                        }
                    } else {
                        saveLastVisibleFeature(feature)
                        updateView()
                    }
                }
            })
            setActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                override fun isItemSelectable(item: ListItem): Boolean = true
                override fun onItemClick(item: ListItem, view: View) {
                    CacheManager.get().notifyChanged()
                }
            })
        }.attachTo(viewFlipper, R.id.recycler_view_data_container)

        // update view
        var title: CharSequence = container.name
        if (!EditTextUtils.isNotEmpty(title)) {
            // The fallback title comes from currentContainer. updateView calls this only after the
            // container resolved, so the container is non-null here.
            title = currentContainer!!.name
        }
        showPage(1, title, true)

        // update toolbar
        toolbar.refresh()
        // Menu IDs 0 and 1 below must match the branches of the click handler.
        toolbar.addAction(0, R.string._no_text, R.drawable.ic_more_ver, View.OnClickListener { v ->
            // generate menu
            val mMenu = PopupMenuEx(requireActivity(), v)
            mMenu.addItem(0, R.string.description, R.drawable.ic_info)
                    .setEnabled(EditTextUtils.isNotEmpty(container.description))
            val center = container.center
            mMenu.addItem(1, R.string.center_item, R.drawable.ic_center_to)
                    .setEnabled(center != null && !center.isEmpty())

            // handle result
            mMenu.setOnItemClick {
                when (it.id.toInt()) {
                    // Copies the name and description to the clipboard.
                    0 -> ClipboardHelper.copyText(requireActivity(), container.name, container.description.toString())
                    1 -> {
                        // center was captured when the menu was built. It is checked again because
                        // disabled state alone does not guard the handler.
                        if (center != null && !center.isEmpty()) {
                            val cmd = MapCommandMoveTo(ItemResolver.resolve(center))
                            cmd.setPriority(MapEnums.Priority.MEDIUM)
                            AppContext.getContext().execute(cmd)
                            (activity as BaseActivity).invalidateOptionsMenu()
                        }
                    }
                }
                // Returning true marks the menu click as handled.
                true
            }

            // show menu
            mMenu.showPopup()
        })
    }

    /**
     * Show detailed overview of given feature.
     * @param feature feature to show
     */
    private fun showFeatureView(feature: KmlContentHandler.KmlFeature) {
        // get options view (container for current data)
        val llOptions = viewFlipper.findViewById<LinearLayout>(R.id.linear_layout_item_settings)
        // Clears the panel first so that only one detail view is ever present.
        ViewUtils.eraseView(llOptions, false)

        // create detail view
        var detailView: View? = null
        if (feature is KmlContentHandler.KmlOverlayFeature) {
            detailView = this.createOverlayView(feature)
        }

        // add view to a panel
        if (detailView != null) {
            llOptions.addView(detailView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        } else {
            // Only overlay features produce a detail view. updateView routes only
            // KmlOverlayFeature here, and any other feature throws.
            throw InvalidParameterException("View not generated")
        }

        // show page
        showPage(2, feature.name, true)
    }

    /**
     * Create view for ground overlay.
     * @param overlay current overlay
     * @return view with overlay settings
     */
    private fun createOverlayView(overlay: KmlContentHandler.KmlOverlayFeature): View {
        // create new view
        val view = View.inflate(activity, R.layout.view_kml_data_handler_ground_overlay, null)

        // transparency
        val slider = view.findViewById<SliderView>(R.id.slider_opacity)
        // Opacity is stored as 0..1 and the slider works in 0..100. For example, 0.35 is shown as
        // 35.
        slider.setupSlider(overlay.getOpacity() * 100f, max = 100,
                listener = object : SliderListener {
                    override fun formatValue(value: Float): String {
                        return ValueFormatter.format(value.toInt())
                    }

                    override fun onStopTrackingTouch(seekBar: SliderView) {
                        // Applied only when the touch ends, not on every move. For example, 35
                        // becomes 0.35.
                        overlay.setOpacity(seekBar.value / 100f)
                        CacheManager.get().notifyChanged()
                    }
                })
        // return view with all items configured
        return view
    }

    /**
     * Comparator sorting items by their names.
     */
    private object NameComparator : Comparator<ItemStats> {

        override fun compare(lhs: ItemStats, rhs: ItemStats): Int {
            return compareNames(lhs, rhs)
        }

        /**
         * Compare titles of two given items.
         * @param lhs first item in comparison
         * @param rhs second item in comparison
         * @return comparison result
         */
        private fun compareNames(lhs: ItemStats, rhs: ItemStats): Int {
            val lhsHandler = KmlContentHandler.getFromMapItem(lhs)
            val lhTitle = lhsHandler.name.toString()
            val rCn = KmlContentHandler.getFromMapItem(rhs)
            // String.compareTo is case-sensitive and orders by UTF-16 code units, so "Zeta" sorts
            // before "alpha".
            return lhTitle.compareTo(rCn.name.toString())
        }
    }

    /**
     * Both keys live in AppSettings, so the visible container and feature persist beyond this
     * fragment instance.
     */
    companion object {

        // key for path of the last visible container
        private const val KEY_S_KML_DATA_HANDLER_LAST_VISIBLE = "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE"
        // key for ID of the last visible feature
        private const val KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE = "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE"
    }
}
