/*
 * Shows the detail screen for one map item, named by the "item" argument string, inside a host
 * that must be a `MapItemsActivity`. `onCreateView` wraps a frame container in a loading switcher,
 * and every `onResume` calls `refreshContent`. On the first pass of each view, `refreshContent`
 * builds the `InfoSection` and a show/hide floating button. It then fills the summary with either
 * an embedded map of the item's geometry or a preview image, and rebuilds a statistics or count
 * table. `showItem` runs `ShowItemTask` at once when the item's file is loaded, or after
 * `DataFiles` loads it. `onDestroyView` releases the map and resets the shared state so the next
 * view starts over.
 */
package app.geocaching.mapitems

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import app.assets.DefaultImages
import app.dialog.LifecycleFragment
import androidx.fragment.app.FragmentActivity
import app.actions.InfoSection
import app.contact.MapItemFilter
import app.activity2.BaseDragPanel
import app.activity2.ListItem
import app.data.DataFiles
import app.fragment.TransactionUtils
import entries.FileEntry
import app.imagecache.ImageLoader
import app.imagecache.ScaleType as ImageScaleType
import app.geocaching.DispatchLambda
import app.map.draw.RenderUtils
import app.overlay.ItemStore
import weltatra.android.locus.core.utils.DisplayUtils
import app.context.ResourceUtils
import app.dashboard3.DashboardItems
import app.ui6.AnnotatedText
import app.chart.track.TrackItemAdapter
import app.ui4.AnalyticsParams
import app.ui4.ViewLifecycleEvent
import app.ui4.ViewUtils
import o.ViewUtils as ViewAnimations
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.storeitems.LoadingSwitcher
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity
import com.dradenia.locus.maps.MapViewFragment
import app.geocaching.mapitems.BackgroundTask
import app.actions.DetailScreen
import app.actions.SummaryBinder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.io.File
import java.util.ArrayList
import java.util.Objects

class MapItemsDetailFragment : LifecycleFragment() {
    /****************************************************************************************/
    /** Lifecycle methods */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws `ClassCastException` for any other host. `act` is lateinit and is read
        // by `refreshContent` and by `ShowItemTask`.
        this.act = context as MapItemsActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.view_loading_switcher_frame_layout, container, false)
        needsInfoRefresh = false
        // `requireNonNull` throws at once if inflation returned null, instead of failing later
        // inside the switcher.
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, Objects.requireNonNull<View>(root))
        content = root.findViewById(R.id.frame_layout_container)
        return root
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }


    override fun onDestroyView() {
        // The summary's map is released, and `componentItem` is cleared so that the next
        // `refreshContent` builds a new section into the new `content` container instead of
        // reusing views from the destroyed layout.
        val ov = componentItem
        if (ov != null) {
            ov.summary?.releaseMap()
        }
        componentItem = null
        needsInfoRefresh = false
        super.onDestroyView()
    }

    /****************************************************************************************/
    /** Inherit methods */

    override fun getState(): AnalyticsParams {
        // Both the screen name and the class name are reported as fixed strings, with the last two
        // fields null.
        return AnalyticsParams("Map items detail",
            "MapItemsDetailFragment", null, null)
    }

    /****************************************************************************************/
    /** Own methods */

    fun showItem(item: FileEntry, openActivity: Boolean, showPreview: Boolean) {
        val task = ShowItemTask(showPreview, item, openActivity, this)
        // For a loaded file, the task runs at once on the calling thread. Otherwise the same task
        // is wrapped in `BackgroundTask` and given to `DataFiles.load` with the file built from
        // `getPath2()`, which must not be null.
        if (DataFiles.isLoaded(item.file)) {
            task.run()
        } else {
            // load the file first, the task runs after loading
            val file = File(Objects.requireNonNull(item.file.getPath2()))
            DataFiles.load(
                BackgroundTask(
                    task,
                    file,
                    false,
                    9
                ), file, false
            )
        }
    }

    fun refreshVisibilityButton(item: FileEntry) {
        ViewAnimations.animateChange(fabShowHide, null)

        // A loaded file gets the accent tint, the visibility icon and the two-argument
        // `MapItemsSelectionClick`. An unloaded file gets the background tint, the hide icon and
        // the three-argument form with 2. `fabShowHide` must already be bound.
        if (DataFiles.isLoaded(item.file)) {
            ViewUtils.setBackgroundTintColor(ThemeColors.colorAccent,
                fabShowHide)
            ViewUtils.setImageTint(fabShowHide, ThemeColors.colorOnAccent)
            val iconBuilder = IconBuilder()
            iconBuilder.iconRes = R.drawable.ic_visibility
            iconBuilder.applyTo(fabShowHide)
            fabShowHide.setOnClickListener(MapItemsSelectionClick(item, this))
        } else {
            ViewUtils.setBackgroundTintColor(ResourceUtils.getThemeColor(android.R.attr.colorBackground),
                fabShowHide)
            ViewUtils.setImageTint(fabShowHide, ThemeColors.colorOnBackground)
            val iconBuilder = IconBuilder()
            iconBuilder.iconRes = R.drawable.ic_hide
            iconBuilder.applyTo(fabShowHide)
            fabShowHide.setOnClickListener(MapItemsSelectionClick(this, item, 2))
        }
    }

    fun refreshContent() {
        // A missing arguments bundle or "item" key yields an empty id, which goes to `findItem`
        // like any other id.
        val itemId = arguments?.getString("item") ?: ""
        val item = act.getViewModel().findItem(itemId) as? FileEntry

        // A failed lookup, or an item that is not a `FileEntry`, shows the data-files warning and
        // leaves the loading state and the rest of the screen untouched.
        if (item == null) {
            loadingSwitcher.showWarning(AnnotatedText(R.string.problem_with_data_files,
                arrayOf<AnnotatedText>(), 0L, 252))
            return
        }
        // Both values may be null. `sourceFile` decides between the map and the image and gates
        // the info table, while `trackInfo` only supplies attachments.
        val sourceFile = item.geoData
        val trackInfo = item.getDataItem()
        var component: InfoSection? = componentItem
        // The section, its view and the floating button are created once per view, and later
        // passes reuse `componentItem`. Setting `needsInfoRefresh` alongside means the flag is
        // true whenever a section exists.
        if (component == null) {
            val newComponent = InfoSection(item.getDataItem(), this, item, 3)
            componentItem = newComponent
            needsInfoRefresh = true
            // The container is hidden before the section's view and the button layout are added to
            // it.
            app.locus.intents.IntentApiHelper.setVisibleAnimated(content, false, null)
            content.addView(newComponent.createView(act))
            View.inflate(act,
                R.layout.view_floating_button_br,
                content)
            // The button comes from the inflated `view_floating_button_br` layout and must be
            // looked up before `refreshVisibilityButton` styles it.
            fabShowHide = content.findViewById(R.id.fab)
            refreshVisibilityButton(item)
            ViewAnimations.animateShow(fabShowHide)
            component = newComponent
        }
        // The loading state is hidden on every pass that found the item, including passes that
        // reuse an existing section.
        loadingSwitcher.postLoadingVisibility(false)

        val holder: SummaryBinder = component.summary

        // `holder.k` receives the view model's current `actionsEnabled` value on each pass, so the
        // summary follows later changes after a resume.
        holder.k(act.viewModel.actionsEnabled.value)

        // set default action for clicking on map
        val mapView = holder.container
        // The default click is set before the preview branch, because the map fragment's click
        // state is derived from holder.mapClickListener below.
        val mapClick = MapItemsSelectionClick(this, item, 0)
        holder.mapClickListener = mapClick
        mapView.setOnClickListener(mapClick)
        // An embedded map is built only when the item has geo data whose bounds are not empty.
        // Otherwise the summary shows an image.
        if (sourceFile != null && !RenderUtils.getBounds(sourceFile).isEmpty()) {
            holder.releaseMap()
            // Read after holder.releaseMap(), so map clicks are enabled only if holder.mapClickListener is still set at
            // this point.
            val isNull = holder.mapClickListener == null
            val filter = MapItemFilter(sourceFile, 0)
            val mapFragment = MapViewFragment()
            holder.mapFragment = mapFragment
            // The new map fragment gets its own `ItemStore` and a `MapItemFilter` built from
            // `sourceFile` with 0. It is kept in `holder.mapFragment` so that a later `releaseMap`
            // can reach it.
            mapFragment.getMapContent().setItemStore(ItemStore())
            mapFragment.getMapContent().itemFilter = filter
            mapFragment.setMapEnabled(!isNull)
            mapFragment.setOnMapReadyAction(DispatchLambda(28, holder, mapFragment, sourceFile))
            // `holder.context` must be a `FragmentActivity`. The map fragment is placed into the
            // summary's container view by that view's id.
            val transaction = (holder.context as FragmentActivity).supportFragmentManager.beginTransaction()
            transaction.add(mapView.id, mapFragment)
            TransactionUtils.configure(transaction)
            // `commitAllowingStateLoss` lets the add go through even after the activity's state
            // was saved, at the cost of the add not surviving a state restore.
            transaction.commitAllowingStateLoss()

        } else {
            val current = componentItem
            if (current != null) {
                val preview = current.summary
                if (preview != null) {
                    val attachments = trackInfo?.getAttachments()
                    val scaleType = ImageScaleType.FIT_CROP
                    // When there is an attachment, the first one, cast to `BaseAttachment`,
                    // supplies the url. Otherwise the stock `MAP_ITEMS` image is used. Both loads
                    // use `FIT_CROP` with the same arguments.
                    if (attachments != null && !attachments.isEmpty()) {
                        val path = (attachments[0] as BaseAttachment).url
                        ImageLoader.get().load(
                            path,
                            preview.imageView,
                            null,
                            0,
                            0,
                            scaleType,
                            false
                        )
                    } else {
                        val path = DefaultImages.MAP_ITEMS.getUrl()
                        ImageLoader.get().load(
                            path,
                            preview.imageView,
                            null,
                            0,
                            0,
                            scaleType,
                            false
                        )
                    }
                }
            }
        }

        // The flag is set when the section is created and cleared only with the view. So any pass
        // that reaches this line clears and rebuilds the table.
        if (!needsInfoRefresh) {
            return
        }

        itemInfoTable.removeAllViews()
        // Without geo data, the table stays empty and the title is hidden.
        if (sourceFile == null) {
            itemInfoTitle.visibility = View.GONE
            return
        }

        val info = RenderUtils.collectSpatial(sourceFile)
        // a single track gets its statistics, other content only the counts
        if (info.tracks == 1 && info.points + info.tracks + info.overlays + info.others == 1) {
            // The condition above means the content is exactly one track. For example, tracks 1
            // with points, overlays and others 0 sums to 1, while tracks 1 with points 2 sums to 3
            // and gets count rows instead.
            val track = RenderUtils.tracks(sourceFile)[0] as Track
            val trackStats = track.L0
            val dashItems = ArrayList<ListItem>()
            // If `trackStats.f` is above 0, average speed is added and the track-time item stays
            // unselected. At 0 or below, track time is selected and average speed is skipped.
            val timeFrom = trackStats.f > 0L
            val firstItem = ListItem(DashboardItems.trackTime.id.toLong(), "")
            firstItem.selected = !timeFrom
            dashItems.add(firstItem)

            if (timeFrom) {
                dashItems.add(ListItem(DashboardItems.averageSpeed.id.toLong(),
                    ""))
            }
            // Uphill and downhill are added only when `trackStats.k()` is true, and distance
            // always comes last. The list therefore has 2 to 5 items, for example track time and
            // distance alone.
            if (trackStats.k()) {
                dashItems.add(ListItem(DashboardItems.elevationUphill.id.toLong(),
                    ""))
                dashItems.add(ListItem(DashboardItems.elevationDownhill.id.toLong(),
                    ""))
            }
            dashItems.add(ListItem(DashboardItems.distance.id.toLong(),
                ""))

            val container = LinearLayout(act)
            // Starts hidden. During ON_RESUME it is faded in (ViewAnimations.animateShow); otherwise it is made visible
            // at once.
            container.visibility = View.GONE
            // The adapter gets 64 dp and 2 dp converted to pixels, and all of its padding is
            // cleared. `reload` runs before `bindViews`, so the binding uses the list set here.
            val adapter: BaseDragPanel = TrackItemAdapter(act,
                dashItems, track, DisplayUtils.dpToPx(64.0f).toInt(), 1)
            adapter.paddingLeft = 0
            adapter.paddingTop = 0
            adapter.paddingRight = 0
            adapter.paddingBottom = 0
            adapter.itemMargin = DisplayUtils.dpToPx(2.0f).toInt()
            adapter.reload()
            adapter.bindViews(container, container)
            itemInfoTable.addView(container)
            // A pass during `ON_RESUME` fades the block in, and any other lifecycle state shows it
            // at once.
            if (lifecycleEvent === ViewLifecycleEvent.ON_RESUME) {
                ViewAnimations.animateShow(container)
            } else {
                container.visibility = View.VISIBLE
            }
        } else {
            // The count branch shows the title and adds a row only for counts above 0. For
            // example, 3 points and 0 tracks or overlays gives a single Points row.
            itemInfoTitle.visibility = View.VISIBLE
            itemInfoTitle.text = ResourceUtils.getString(R.string.item)
            if (info.points > 0) {
                DetailScreen.addInfoRow(act,
                    itemInfoTable,
                    ResourceUtils.getString(R.string.points),
                    info.points.toString(),
                    true
                )
            }
            if (info.tracks > 0) {
                DetailScreen.addInfoRow(act,
                    itemInfoTable,
                    ResourceUtils.getString(R.string.tracks),
                    info.tracks.toString(),
                    true
                )
            }
            if (info.overlays > 0) {
                DetailScreen.addInfoRow(act,
                    itemInfoTable,
                    ResourceUtils.getString(R.string.kml_ground_overlay),
                    info.overlays.toString(),
                    true)
            }
        }
    }






    /****************************************************************************************/
    /** Class variables */

    lateinit var act: MapItemsActivity
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var content: FrameLayout
    lateinit var fabShowHide: FloatingActionButton
    /**
     * Non-null from the first successful `refreshContent` of a view until `onDestroyView`, and
     * whether it is set decides if `refreshContent` builds a new section.
     */
    var componentItem: InfoSection? = null
    var needsInfoRefresh = false
    lateinit var itemInfoTitle: SubHeader
    lateinit var itemInfoTable: TableLayout
}
