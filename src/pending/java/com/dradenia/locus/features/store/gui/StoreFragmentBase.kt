package com.dradenia.locus.features.store.gui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.BitmapLoader
import o.AppEvents
import o.EndlessScrollListener
import org.greenrobot.eventbus.EventBus
import o.FlagIcons
import o.HostActivity
import o.IconCache
import o.IconTag
import o.InfoPanelView
import o.ItemModel
import o.ListItem
import o.ModelViewFactory
import o.ContentAdapter
import o.SubHeader
import o.StoreLabel
import o.StoreRegion
import o.StringResolver
import org.greenrobot.eventbus.Subscribe
import o.ThemeColors
import o.UpdateInfo
import o.ViewUtils
import o.Logger
import o.hasText
import app.imaging.tint
import o.toBitmap
import o.toDrawable
import org.greenrobot.eventbus.ThreadMode

/**
 * Basic fragment of the store.
 */
open class StoreFragmentBase : DialogFragmentEx() {

    companion object

    /**
     * Activity this fragment is attached to.
     */
    lateinit var act: HostActivity

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        return DialogFragmentEx.DisplayStyle.INLINE
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Throws ClassCastException if the hosting activity is not a HostActivity.
        act = ctx as HostActivity
        setCancelable(true)

        // register EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()

        // unregister event bus
        EventBus.getDefault().unregister(this)
    }

    open fun reloadScreen() {
        // re-load current activity
        act.reload()
    }

    fun createLabelItem(label: StoreLabel, icon: Boolean): ListItem {
        val item = ListItem(label.id)
        item.setTitle(label.name)

        // set icon
        if (label.iconUrl.hasText()) {
            // If loading or any conversion returns null, the item is left without an icon. The
            // icon flag picks a tag-wrapped icon or a plain bitmap.
            BitmapLoader.load(label.iconUrl)
                    ?.toDrawable()
                    ?.tint(ThemeColors.getAccentColor())
                    ?.toBitmap()
                    ?.let {
                        if (icon) {
                            item.setIcon(IconTag.createTag(it))
                        } else {
                            item.setIcon(it)
                        }
                    }
        }

        item.setData(label)
        return item
    }

    fun createRegionItem(region: StoreRegion): ListItem {
        val item = ListItem(region.id)
        item.setTitle(region.name)

        // set icon
        item.setIcon(FlagIcons.getFlag(region.code))
        // Region codes with no known flag get an empty placeholder so rows stay aligned.
        if (item.getIcon() == null) {
            item.setIcon(R.drawable.var_empty_48)
        }

        item.setData(region)
        return item
    }

    fun createStoreItem(item: UpdateInfo): ListItem {
        val li = ListItem(item.id)
        li.setTitle(item.name)

        // set icon
        if (item.iconUrl.hasText()) {
            li.setIcon(IconCache.getInstance().get(item.iconUrl))
        }

        li.setData(item)
        return li
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: AppEvents.Event) {
    }

    /**
     * No dialog window is created, which matches the INLINE display mode.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        return null
    }

    override fun shouldCancelOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Content screen tied to fragment that handles adding multiple content items.
     */
    abstract inner class ContentScreen(private val inflater: LayoutInflater, container: ViewGroup?) {

        /**
         * Root view.
         */
        val rootView: View = inflater.inflate(R.layout.store_screen_content, container, false)


        /**
         * No data view.
         */
        private val viewNoData: InfoPanelView = rootView.findViewById(R.id.view_no_data)

        /**
         * Recycler view.
         */
        private val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view_base)

        /**
         * Linear layout that holds content items.
         */
        private val contentLayout: LinearLayout

        /**
         * Progress bar shown while more items are loading.
         */
        private val progressBar: ProgressBar

        /**
         * Padded container that holds [progressBar].
         */
        private val progressContainer: FrameLayout

        /**
         * Adapter for main recycler view.
         */
        private var adapter: ContentAdapter<*>? = null

        /**
         * Last known count of items in [adapter].
         */
        private var lastItemCount: Int = 0


        init {
            // Becomes the adapter header in setAdapter and collects added subheaders, models and
            // layouts.
            contentLayout = LinearLayout(act).apply {
                orientation = LinearLayout.VERTICAL
            }
            progressBar = ProgressBar(act).apply {
                visibility = View.GONE
            }
            // Becomes the adapter footer in setAdapter, so the progress bar shows below the loaded
            // items.
            progressContainer = FrameLayout(act).apply {
                val pad = StringResolver.getDimension(R.dimen.component_padding)
                setPadding(pad, pad, pad, pad)
                addView(progressBar)
            }
            // setup the grid layout manager
            val columns = StringResolver.getInteger(R.integer.store_detail_num_of_columns)
            val manager = GridLayoutManager(act, columns, RecyclerView.VERTICAL, false)
            // Position 0 is the header and the last position the footer, both span all columns.
            // Every other item takes one cell.
            manager.spanSizeLookup = ColumnSpanLookup(columns)
            recyclerView.layoutManager = manager

            // add scroll listener
            recyclerView.addOnScrollListener(object : EndlessScrollListener(recyclerView.layoutManager!!) {

                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // The progress bar shows only when the item at lastItemCount is full width.
                    // onNewDataLoaded hides it again.
                    if (isFullWidthItem(lastItemCount)) {
                        ViewUtils.show(progressBar)
                    }
                }
            })
        }

        /**
         * Call when new data are loaded. Will test if all is OK and solve adapter.
         */
        fun onNewDataLoaded() {
            val adapter = this.adapter

            if (adapter == null) {
                Logger.warn("StoreFragmentBase", "onNewDataLoaded(), incorrectly set adapter")
                return
            }

            // make sure we have some new items
            val count = adapter.itemCount
            // Nothing new arrived, so the adapter is not notified and the progress bar keeps its
            // state.
            if (count == lastItemCount) {
                return
            }

            // re-load adapter data
            val insertCount = count - lastItemCount
            // The new items are assumed to end at the data end position. For example, going from
            // 10 to 14 items gives insertCount 4, so the range starts at getDataEndPosition() - 4.
            adapter.notifyItemRangeInserted(adapter.getDataEndPosition() - insertCount, insertCount)

            // update last count and hide progress
            lastItemCount = count
            ViewUtils.hide(progressBar)
        }

        /**
         * Set adapter for current screen.
         */
        fun setAdapter(adapter: ContentAdapter<*>) {
            this.adapter = adapter

            recyclerView.adapter = adapter

            // add header and footer view
            adapter.addHeader(contentLayout)
            adapter.addFooter(progressContainer)

            // The baseline is taken after the header and footer are added, so they are never
            // reported as inserted data.
            lastItemCount = adapter.itemCount

            // Switches from the no-data panel to the list. showNoData does the reverse.
            ViewUtils.hide(viewNoData)
            ViewUtils.show(recyclerView)
        }

        /**
         * Add sub header to content.
         */
        fun addSubHeader(title: CharSequence) {
            // Throws ClassCastException if the layout root is not a SubHeader.
            val shTitleView = addLayout(R.layout.styled_subheader_primary) as SubHeader
            shTitleView.setText(title)
        }

        /**
         * Add model to content layout.
         */
        fun addModel(model: ItemModel) {
            val view = ModelViewFactory.create(act, model, contentLayout)
            contentLayout.addView(view)
        }

        /**
         * Add layout resource to content layout.
         * @return Returns inflated view.
         */
        fun addLayout(resId: Int): View {
            // The view is inflated against contentLayout to get its layout params, but not
            // attached. It is added explicitly on the next line.
            val view = inflater.inflate(resId, contentLayout, false)
            contentLayout.addView(view)
            return view
        }

        /**
         * Show message using [InfoPanelView], instead of content.
         * @param iconResId image resource ID
         * @param msgTop text which will be in title
         * @param msgBottom text that will be in description
         */
        fun showNoData(iconResId: Int, msgTop: CharSequence, msgBottom: CharSequence) {
            viewNoData.setContent(iconResId, msgTop, msgBottom)
            ViewUtils.show(viewNoData)
            ViewUtils.hide(recyclerView)
        }

        /**
         * Test if item at particular position is full/wide item.
         * @param position position to check
         */
        abstract fun isFullWidthItem(position: Int): Boolean

        /**
         * Simple class that will allow setting how many grid columns an item will occupy.
         * @param columns number of columns for grid
         */
        private inner class ColumnSpanLookup internal constructor(
                /**
                 * Number of columns.
                 */
                private val columns: Int
        ) : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val footerPosition = (adapter?.itemCount ?: 0) - 1
                return if (position == 0 || position == footerPosition) {
                    // Header and footer span the full grid width.
                    columns
                } else {
                    1
                }
            }
        }
    }
}
