/*
 * Shows the documents from the settings' item list and lets the user move from a document list
 * into a folder's contents or a ground-overlay settings view. The current position is kept in two
 * string preferences: the absolute path of the visible document and the name of the visible
 * feature. onCreateView builds the views, copies the items and drops any that
 * MapDocument.fromKmlData cannot turn into a document, then sorts them. updateContent, run from
 * onResume and after each back step, reads both preferences and picks a flipper child: 0 for the
 * document list, 1 for a folder, 2 for an overlay. isEnabled handles back presses by rewriting
 * those preferences one level up.
 */
package app.dispatch4

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.actions.FragmentAction
import app.ui.callbacks.MultiCaseCallback
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.mapitems.FolderItem2
import app.mapitems.MapDocument
import app.mapitems.MapItem
import app.mapitems.OverlayItem
import app.overlay.MapItem as OverlayMapItem
import app.kml.KmlGroundOverlay
import app.context.ResourceUtils
import app.graphics.IconBuilder
import app.imagecache.BitmapLoader
import app.imagecache.ImageLoaderHolder
import app.imagecache.getCachedBitmap
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.intents.IntentApiHelper
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.toast.ToastDuration
import app.locus.background.PaidStorage
import app.dialog.LifecycleFragment
import app.jobs.SourceActionFunction
import app.ui4.AnalyticsParams
import app.map.util.LocusUtils
import app.maps.model.BoundsComparator
import app.dispatch4.ItemActionsFactory
import svg.render.ContainerViews
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.slider.Slider
import java.security.InvalidParameterException
import java.util.ArrayList
import weltatra.android.locus.R

class ActiveItemsFragment : LifecycleFragment() {

    companion object {

        /**
         * Stores the item's name under the feature key, or an empty string when the item or its
         * name is null; an empty value makes findLastVisibleFeature return null, which
         * updateContent shows as the document list.
         */
        fun saveLastVisibleFeature(item: MapItem?) {
            val s = item?.name ?: ""
            if (s.isEmpty()){
                PaidStorage.prim.putPref("", "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE")
                return
            }
            PaidStorage.prim.putPref(s, "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE")
        }
    }

    /**
     * This and the other lateinit views are set in onCreateView, so isEnabled and updateContent
     * must not run before it.
     */
    lateinit var content: ContainerViews
    lateinit var toolbar: TopAppBarView
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var viewFlipper: ViewFlipperSafe
    /**
     * Entries left here after onCreateView all convert with MapDocument.fromKmlData, which the
     * non-null assertions in updateContent and findLastVisibleData depend on.
     */
    var kmlDataList = ArrayList<OverlayMapItem>()

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Active items", "ActiveItemsFragment", null, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val builder = ContainerBuilder(requireContext(), SourceActionFunction(17))
        content = builder.build(R.layout.view_kml_data_handler)

        // init top bar
        toolbar = content.topBar as TopAppBarView
        toolbar.apply {
            setIconBack()
            setTitle(R.string.active_items)
        }

        // init loading container
        loadingSwitcher = content.loadingSwitcher as LoadingSwitcher
        viewFlipper = content.findViewById(R.id.view_flipper_main)

        // fill list of items to show, drop items without data
        kmlDataList = app.locus.util2.LocusUtils.getSettings().itemsCopy
        // Walks from the end so removeAt(i) never shifts an index still to be visited; with 3
        // items and index 1 invalid, index 0 is still in place on the next step.
        var i = kmlDataList.size - 1
        while (i >= 0) {
            val data = MapDocument.fromKmlData(kmlDataList[i])
            if (data == null) {
                val category = LogCategory.CORE
                // The warning is written only when the core category's minimum level is at most 5;
                // the invalid entry is removed either way.
                if (category.config.minLevel <= 5) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    logger.w(Logger.tag(category, null), "onCreateView(), invalid KmlData, no data", null)
                }
                kmlDataList.removeAt(i)
            }
            i--
        }
        // Sorting once here fixes the order of the rows that updateContent builds for the document
        // list.
        kmlDataList.sortWith(
            BoundsComparator(
                ComposeSwitchLambda(0, 0.toByte()), 7
            )
        )

        return content.root
    }

    override fun onResume() {
        super.onResume()

        // update content
        updateContent()
    }

    /**
     * Saves the state of whichever document is visible, resolved from the preferences at this
     * moment.
     */
    override fun onStop() {
        super.onStop()

        // save state
        findLastVisibleData()?.saveState()
    }

    /**
     * Returns true to consume the back press and false only when already on the list child with no
     * feature visible. A pending load is just cancelled; with a visible feature its parent's name
     * is stored, so the next updateContent shows the parent, and a null parent stores an empty
     * name, which leads back to the list; otherwise both preferences are cleared.
     */
    override fun isEnabled(): Boolean {
        // check if pending loading
        if (loadingSwitcher.cancelPending()) {
            return true
        }

        // store info if needed
        findLastVisibleFeature()?.let {
            saveLastVisibleFeature(it.parent)
        } ?: run {
            if (viewFlipper.displayedChild == 0) {
                return false
            }

            // store info if needed
            saveState(null)
        }

        // update content
        updateContent()

        // we consumes back press event
        return true
    }

    /**
     * Rebuilds the screen from the two preferences; it returns early when detached because
     * requireContext and the views need an attached fragment.
     */
    fun updateContent() {
        // check proper attachment
        if (!isAdded || context == null) {
            return
        }

        // check if some item is visible
        val data = findLastVisibleData()
        val feature = findLastVisibleFeature()
        // If either preference no longer resolves, such as a removed file or a cleared name, the
        // document list is shown instead.
        if (data == null || feature == null) {
            if (kmlDataList.isEmpty()) {
                loadingSwitcher.showInfoState(
                    R.drawable.ill_empty,
                    AnnotatedText(R.string.active_items_no_visible),
                    AnnotatedText(R.string.active_items_no_visible_no_desc)
                )
                return
            }

            val listItems = ArrayList<ListItemParams>()
            kmlDataList.forEach {
                // Safe only because onCreateView removed entries that do not convert.
                val document = MapDocument.fromKmlData(it)!!
                listItems.add(
                    ListItemParams(0L).apply {
                        title = document.displayName
                        subtitle = ""
                        // Icon names starting with http come from the image cache and others from
                        // BitmapLoader; a document without metadata gets the folder icon.
                        icon = document.metadata?.let { o ->
                            val name = o.item.icon
                            if (name.startsWith("http")) {
                                ImageLoaderHolder.getLoader().getCachedBitmap(name)
                            } else {
                                BitmapLoader.getBitmap2(-1, name)
                            }
                        } ?: IconBuilder()
                            .setResource(R.drawable.ic_folder)
                            .build()
                        payload = document
                    }
                )
            }
            // Fills the list child's recycler view and switches to flipper child 0.
            ListBuilder(requireContext(), MultiCaseCallback(20, listItems, this)).let {
                // init builder and add it to parental flipper
                it.findRecyclerView(R.id.recycler_view_main_list, viewFlipper)

                // apply title
                updateTitle(0, ResourceUtils.getStringRes(R.string.loaded))
            }

            return
        }

        // check tab type
        if (feature is OverlayItem) {
            // get data
            val targetsContainer = viewFlipper.findViewById<LinearLayout>(R.id.linear_layout_item_settings)
            ViewUtils.unbindViews(targetsContainer, false)

            // add proper layout
            var view: View? = null
            if (feature is OverlayItem) {
                // Expects the overlay's first placemark to be a KmlGroundOverlay; the slider edits
                // that placemark's opacity.
                val overlay = feature.allPlacemarks[0] as KmlGroundOverlay
                view = View.inflate(context, R.layout.view_kml_data_handler_ground_overlay, null)
                view.findViewById<Slider>(R.id.slider_opacity).apply {
                    // Alpha 0 to 255 is shown as a percentage, e.g. alpha 128 gives 128 / 255 *
                    // 100, about 50.2.
                    IntentApiHelper.setupSlider(
                        slider = this,
                        value = Color.alpha(overlay.color) / 255f * 100f,
                        valueTo = 100f,
                        stepSize = 0f,
                        callback = SliderHelper(feature, 0)
                    )
                }

            }
            if (view == null) {
                throw InvalidParameterException("View not generated")
            }
            // Index -1 appends; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            targetsContainer.addView(view, -1, -2)

            // apply title
            updateTitle(2, feature.title)
            return
        }

        // check folder
        if (feature is FolderItem2) {
            // An empty folder shows the empty state and schedules fragment action 8 after a short
            // toast duration instead of switching children.
            if (feature.children.isEmpty()) {
                loadingSwitcher.showEmpty(
                    AnnotatedText(resourceId = R.string.no_data_in_list)
                )

                // show toast message
                loadingSwitcher.scheduleDelayed(
                    ToastDuration.SHORT,
                    FragmentAction(this, 8),
                )
                return
            }

            // init list builder with all elements
            ListBuilder(requireContext(), MultiCaseCallback(19, this, feature)).let {
                // init builder with added promoted items
                it.findRecyclerView(R.id.recycler_view_data_container, viewFlipper)

                // apply title
                updateTitle(1, feature.name.takeUnless { s -> s.isNullOrEmpty() } ?: data.displayName)
            }


            // icon
            toolbar.apply {
                // The menu is rebuilt after updateTitle, which also clears toolbar items; the
                // title used is the folder name, or the document's display name when that is
                // empty.
                clearItems()
                val sp = ItemActionsFactory(feature, this@ActiveItemsFragment)
                addMoreItem(0, R.string._no_text, R.drawable.ic_more_ver) { sp.invoke() }
            }

            return
        }

    }

    /**
     * Finds the document whose file's absolute path equals the stored path; an empty preference or
     * no match leaves kmAtPath null, and it is passed on as is.
     */
    fun findLastVisibleData(): MapDocument? {
        var kmAtPath: OverlayMapItem? = null
        val visiblePath = PaidStorage.prim.getPref("", "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE") as String
        if (visiblePath.isNotEmpty()) {
            kmlDataList.find {
                val path = MapDocument.fromKmlData(it)!!.file.absolutePath
                path == visiblePath
            }?.let {
                kmAtPath = it
            }
        }

        return MapDocument.fromKmlData(kmAtPath)
    }

    /**
     * Resolves the stored feature name inside the visible document; a name that is not found falls
     * back to the root item, and null comes back only when the name is empty or no document is
     * visible.
     */
    fun findLastVisibleFeature(): MapItem? {
        val fromPref = PaidStorage.prim.getPref("", "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE_FEATURE") as String
        if (fromPref.isNotEmpty()) {
            val data = findLastVisibleData()
            if (data != null) {
                val found = MapDocument.findItemByName(data.rootItem, fromPref)
                if (found == null){
                    return data.rootItem
                }
                return found
            }
        }

        return null
    }


    /**
     * i is the flipper child to show: 0 list, 1 folder, 2 overlay; toolbar items are cleared here,
     * so callers add theirs afterwards.
     */
    fun updateTitle(i: Int, title2: CharSequence) {
        LocusUtils.setFadeAnimation(viewFlipper)
        toolbar.apply {
            this.setTitle(title2)
            this.clearItems()
        }
        viewFlipper.displayedChild = i
        loadingSwitcher.postLoadingVisibility(true)
    }

    /**
     * The current document is saved before the preferences change, because afterwards
     * findLastVisibleData resolves to the new target. Null clears both keys; a document is stored
     * with its root item as the visible feature.
     */
    fun saveState(data: MapDocument?) {
        // save visible data
        findLastVisibleData()?.saveState()

        // add new parameters
        if (data == null) {
            PaidStorage.prim.putPref("", "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE")
            saveLastVisibleFeature(null)
        } else {
            PaidStorage.prim.putPref(data.file.absolutePath, "KEY_S_KML_DATA_HANDLER_LAST_VISIBLE")
            saveLastVisibleFeature(data.rootItem)
        }
    }

}
