package com.dradenia.locus.gui.activities.track

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradenia.locus.core.R
import com.dradenia.locus.data.tracks.style.LineStyleEditDialog
import com.dradenia.locus.maps.MapViewFragment
import o.ActivityItem
import o.ActivityRepository
import o.AttachmentPanel
import o.ButtonsBar
import o.ContentScroll
import o.FolderHost
import o.GeoDataExtra
import o.GeoDataExtraEx
import o.HelpDialog
import o.HtmlFormatter
import o.ItemLayer
import o.ItemStats
import o.LineStyle
import o.LineStyleDefaults
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.activity2.BaseActivity
import o.Logger
import o.MapContentCallback
import o.MapItemPoint
import o.MapItemPreview
import o.MapItemsFilter
import o.MapNavigator
import o.Scheduler
import o.SegmentPoint
import o.ShTitleView
import o.StatItemStyler
import o.StatItemView
import o.StatView
import o.StatsBinder
import o.Toaster
import locus.api.objects.geoData.Track
import o.TrackEditTask
import o.TracksFolderHost
import o.ViewMap
import o.ViewUtils
import o.hasText
import o.hide
import o.show

/**
 * Fragment used for displaying main information about track.
 */
class TrackFragmentMain : TrackScreen.BasicFragment() {

    companion object {

        /**
         * Key under which name of the track item on map is stored.
         */
        private const val STATE_MAP_ITEM_NAME = "mapItemName"
    }

    // stays constant for whole fragment existence
    private lateinit var mapItemName: String

    // views
    private lateinit var svContent: ContentScroll
    private lateinit var contentGroup: ViewGroup
    private lateinit var buttonsBar: ButtonsBar
    private var mapFragment: MapViewFragment? = null
    private var segmentPoint: SegmentPoint? = null
    private var mapLayout: FrameLayout? = null
    private var styleOverview: LineStyleOverview? = null
    private val statViews = ViewMap<StatView<*>>()

    override fun getLayoutId(): Int
        = R.layout.track_screen_main_core

    /**
     * The name is restored from saved state so that a recreated fragment keeps using the item
     * added before recreation. Otherwise it is built from the activity's hashCode, so each
     * activity instance gets its own map item name.
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {
        // check arguments
        mapItemName = savedInstanceState?.getString(STATE_MAP_ITEM_NAME)
            ?: ("TRACK_SCREEN_TEMP_TRACK_ON_MAP_" + act.hashCode())

        // set basic params
        svContent = view.findViewById(R.id.scroll_view_cont)
        buttonsBar = view.findViewById(R.id.buttons_bar_base)

        // setup views
        setupViews()
    }

    /**
     * contentGroup is assigned only in setupViews, so a refresh before that point does nothing.
     */
    override fun refreshContent() {
        // check if was properly setup
        if (!this::contentGroup.isInitialized) {
            Logger.warn("refreshView(), layout not yet ready")
            return
        }

        // schedule view
        Scheduler.scheduleView(svContent)

        // decide about MapView
        setupMapVisibility()

        // set stats
        StatsBinder.bind(act.track, statViews)

        // check subheader "Activity"
        setupActivity(act.track.activityId)

        // check subheader "Folder"
        setupFolder(act.trackFolderId)

        // setup attachments
        setupAttachments()

        // setup text info
        val track = act.track
        val desc = buildDescription(track)
        val viewName = contentGroup.findViewById<ShTitleView>(R.id.subheader_desc)
        val viewContent = contentGroup.findViewById<FrameLayout>(R.id.frame_layout_desc)
        ViewUtils.setVisible(viewContent, desc.hasText())
        viewContent.removeAllViews()
        if (desc.hasText()) {
            viewName.show()
            viewContent.addView(ViewUtils.create(
                    act as Context,
                    desc,
                    null,
                    GeoDataExtraEx(act.track.extraData).relativeDataPath
            ))
        } else {
            viewName.hide()
        }

        // setup style
        updateStyleViews()

        // setup panel with extra data
        AttachmentPanel(
                act.track.extraData ?: GeoDataExtra(),
                contentGroup,
                false
        )
    }

    /**
     * Setup attachment panel.
     */
    private fun setupAttachments(){
        val points = ArrayList<MapItemPoint>()

        // collect photo attachments
        act.track.extraData?.getItems(GeoDataExtra.Type.PHOTO)?.forEach {
            val point = MapItemPoint(MapItemPoint.Type.PHOTO)
            point.lat = it.lat
            point.lon = it.lon
            points.add(point)
        }

        // setup to current view
        val panel = contentGroup.findViewById<MapItemPreview>(R.id.panel_attachment)
        // The panel still receives an empty list before it is hidden, so points from an earlier
        // refresh are not kept.
        if (points.isEmpty()) {
            panel.setArguments(act as BaseActivity, null, emptyList(), MapItemsFilter.Type.DEFAULT.get())
            panel.hide()
        } else {
            panel.setArguments(act as BaseActivity, null, points, MapItemsFilter.Type.DEFAULT.get())
            panel.show()
        }
    }

    /**
     * The map item is removed only when the activity is finishing. On recreation it stays, and the
     * restored name lets a later clearMapItem still find it.
     */
    override fun onDestroy() {
        super.onDestroy()

        // check if should clear map
        if (act.isFinishing) {
            clearMapItem()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // save values
        bundle.putString(STATE_MAP_ITEM_NAME, mapItemName)
    }

    // setup various views
    private fun setupViews() {
        // The content group is set only on the first call. Later calls keep the same map fragment
        // and listeners and only redo the stats and buttons.
        if (!this::contentGroup.isInitialized) {
            // setup content
            val viewContentFrame = svContent.findViewById(R.id.view_group_cont_normal) as ViewGroup
            contentGroup = viewContentFrame

            // setup map
            val layoutMap = viewContentFrame.findViewById(R.id.frame_layout_map) as FrameLayout
            layoutMap.setOnClickListener {
                MapNavigator.showTrack(act.track, true)
                HelpDialog.show()
            }
            mapLayout = layoutMap
            mapFragment = MapViewFragment.create(act, R.id.frame_layout_map, object : MapContentCallback {
                // Only this fragment's own SegmentPoint is drawn, compared by identity. The
                // default map content stays hidden.
                override fun isItemVisible(mapItem: ItemStats): Boolean = mapItem === segmentPoint
                override fun isDefaultContentVisible(): Boolean = false
                override fun onItemDraw(item: ItemStats, drawmode: ItemLayer.DrawMode) {}
            })
            // The map preview ignores touches. Clicks reach the surrounding layout, which opens
            // the track on the full map.
            mapFragment!!.setInteractive(false)

            // setup map logo
            viewContentFrame.findViewById<ImageView>(R.id.image_view_source_logo)?.let {
                MapNavigator.showLogo(act.track, it)
            }

            // setup style
            styleOverview = viewContentFrame.findViewById(R.id.track_style_line_overview_folder)
        }

        // setup main statistics
        setupStats()

        // setup buttons
        updateButtons()
    }

    /**
     * Decide if map view should be displayed for this track.
     */
    private fun setupMapVisibility() {
        // select proper variant
        val fncTrans = act.supportFragmentManager.beginTransaction()
        // refreshMapView also rebuilds the map item. Its result only tells whether the map
        // fragment exists.
        if (refreshMapView()) {
            fncTrans.show(mapFragment!!)
            mapLayout?.visibility = View.VISIBLE
        } else {
            fncTrans.hide(mapFragment!!)
            mapLayout?.visibility = View.GONE
        }
        fncTrans.commit()
    }

    /**
     * Build track description that should be displayed under section "Description".
     * @param track track where description should be loaded
     * @return string with complete content for description view
     */
    private fun buildDescription(track: Track): String {
        // get raw data
        var result = track.getField(30) ?: ""
        // The second field is appended after a blank line only when both have text. For example,
        // "A" and "B" give "A\n\nB", and an empty first field gives just "B".
        val extraText = act.track.getField(31)
        if (extraText.hasText()) {
            if (result.hasText()) {
                result += "\n\n"
            }
            result += extraText
        }

        // check if contains HTML
        if (!HtmlFormatter.isHtml(result)) {
            // replace line breaks
            result = result.replace("\n".toRegex(), "<br />")
        }

        // Plain text has its line breaks turned into HTML breaks, so "A\n\nB" becomes "A<br /><br
        // />B". Text detected as HTML is returned unchanged.
        return result
    }

    // setup views for three main statistics
    private fun setupStats() {
        // Each view is styled and registered under the same key, so StatsBinder can fill it by
        // that key.
        var view = contentGroup.findViewById(R.id.track_stats_01) as StatItemView
        StatItemStyler.style(view, 1202)
        statViews.put(1202, view)
        view = contentGroup.findViewById(R.id.track_stats_02) as StatItemView
        StatItemStyler.style(view, 1210)
        statViews.put(1210, view)
        view = contentGroup.findViewById(R.id.track_stats_03) as StatItemView
        StatItemStyler.style(view, 1199)
        statViews.put(1199, view)
    }

    private fun setupActivity(activityId: Int) {
        // get view
        val viewHeader = contentGroup.findViewById(R.id.subheader_activity) as ShTitleView
        val viewActivity = contentGroup.findViewById(R.id.liv_choose_activity) as ListItemView

        // find item with proper ID, item with ID 0 is used as fallback
        var selItem: ListItem? = null
        // An exact ID match wins and ends the search. The item with ID 0 is kept only as a
        // fallback until a match is found. If neither exists, selItem stays null and both views
        // are hidden.
        val acts = ActivityRepository.getItems()
        var i = 0
        val icnt = acts.size
        while (i < icnt) {
            if (acts[i].getId() == activityId.toLong()) {
                selItem = acts[i]
                break
            } else if (acts[i].getId() == 0L) {
                selItem = acts[i]
            }
            i++
        }

        // check if has track info yet
        if (!act.hasTrackInfo() || selItem == null) {
            viewHeader.visibility = View.GONE
            viewActivity.visibility = View.GONE
            return
        }

        // setup activity
        viewActivity.setupFromItem(selItem)
        viewActivity.setMenuItem(R.drawable.ic_arrow_simple_down, null)
        viewActivity.setOnClickListener {
            ActivityRepository.pick(act as Context, object : ActivityRepository.OnActivityPicked {
                override fun accept(ta: ActivityItem) {
                    act.track.activity = ta.getId()

                    // save track and check if it is updated
                    TrackEditTask(act.track) {
                        save()
                        refresh()
                    }
                    act.reloadTrack(act.track, false, -1L)
                }
            })
        }
        viewActivity.update()

        // display data
        viewHeader.visibility = View.VISIBLE
        viewActivity.visibility = View.VISIBLE
    }

    /**
     * Setup folder view info.
     */
    private fun setupFolder(trackFolderId: Long) {
        // get views
        val viewHeader = contentGroup.findViewById(R.id.subheader_folder) as ShTitleView
        val viewFolder = contentGroup.findViewById(R.id.liv_folder) as ListItemView

        // decide it there is needed to show information about track folder location
        var hasFolder = act.isTrackReadOnly

        // if folder is shown, create category
        if (hasFolder) {
            viewHeader.visibility = View.VISIBLE
            viewFolder.visibility = View.VISIBLE

            // check if track has set folder
            val folderItem = TracksFolderHost.getInstance().getItem(trackFolderId)
            if (folderItem != null) {
                // if folder was found -> setup view for the proper folder
                viewFolder.setupFromItem(folderItem)
            } else {
                hasFolder = false
            }

            // link view to perform folder selection
            viewFolder.setMenuItem(R.drawable.ic_arrow_simple_right) {
                FolderHost.open(
                        act as Activity,
                        act.track.folderId,
                        false
                )
            }
        }

        // hide views if there is no folder to show
        if (!hasFolder) {
            viewHeader.visibility = View.GONE
            viewFolder.visibility = View.GONE
        }
    }

    private fun updateStyleViews() {
        // update style on map
        if (styleOverview != null && act.canEditTrack()) {
            // hide hint
            if (!act.isStatsEnabled) {
                contentGroup.findViewById<View>(R.id.colored_hint_view_track_screen_edit_style).hide()
            }

            // show header
            contentGroup.findViewById<View>(R.id.subheader_style).show()

            // show overview
            contentGroup.findViewById<View>(R.id.track_style_line_overview_folder).show()
            // With tabs, the folder's style is shown, falling back to defaults when the folder has
            // none. Without tabs, the track's own style is shown.
            if (act.canShowTabs()) {
                val oStyle = TracksFolderHost.getInstance().getStyle(act.trackFolderId)
                styleOverview?.setStyle(oStyle ?: LineStyleDefaults.create(), true)
            } else {
                // update current style
                styleOverview?.setStyle(act.trackStyle, false)
            }

            // setup click action for style editing
            styleOverview?.setOnClickListener {
                // The editor opens only when isStatsEnabled is set. Without a loaded track, it
                // gets -1 as the folder ID.
                if (act.isStatsEnabled) {
                    LineStyleEditDialog.show(act,
                            20303,
                            act.trackStyle,
                            if (act.hasLoadedTrack()) {
                                act.trackFolderId
                            } else {
                                -1L
                            },
                            act.track.isReadOnly,
                            true,
                            true
                    )
                } else {
                    Toaster.show(R.string.unable_to_edit_style_for_current_track)
                }
            }
        } else {
            // hide style views
            contentGroup.findViewById<View>(R.id.subheader_style).hide()
            contentGroup.findViewById<View>(R.id.track_style_line_overview_folder).hide()
        }
    }

    /**
     * Apply track style.
     */
    fun applyStyle(registerStyle: Boolean, style: LineStyle) {
        // update currently loaded track
        act.track.isReadOnly = registerStyle
        act.track.setStyle(style)

        // if is supposed to be synced too, save all tracks too
        if (act.checkTrack(true)) {
            TracksFolderHost.getInstance().reload(act.track)
            TracksFolderHost.getInstance().save(act.track.folderId, null)
        }

        // update temp style
        LineStyleDefaults.store(act.track)

        // refresh views
        updateStyleViews()
        // This re-adds the map item so the map shows the new style.
        refreshMapView()
    }

    // update buttons
    private fun updateButtons() {
        // Test tracks get no buttons bar, and the observer is not attached to it.
        if (!act.isTestTrack) {
            buttonsBar.show()
            act.trackObserver.attach(buttonsBar)
        } else {
            buttonsBar.hide()
        }
    }

    // clear track item currently displayed
    private fun clearMapItem() {
        // This does nothing when the fragment or its cache does not exist yet.
        mapFragment?.cache?.itemLayer?.remove(mapItemName)
    }

    /**
     * Build selected track and refresh map view.
     */
    private fun refreshMapView(): Boolean {
        Logger.debug("refreshMapView(), ready:" + (mapFragment != null).toString())

        // check if is ready
        if (mapFragment == null) {
            return false
        }

        // clear former item
        clearMapItem()

        // setup new map item
        mapFragment?.setOnReady {
            // create map item
            segmentPoint = SegmentPoint(act.track, true).also {
                // The item starts hidden and unselected. Its visibility on this map comes from the
                // callback's identity check.
                it.isVisible = false
                it.isSelected = false
            }

            // add item to map
            mapFragment?.let { f ->
                // center to track
                f.cache?.let { c ->
                    c.itemLayer.add(mapItemName, segmentPoint!!)
                    c.getMapSettings(true)!!.zoom(75, null)

                    // update center
                    segmentPoint?.center?.let { center ->
                        c.map.center(center, 10f)
                    }
                }
            }
        }

        // This returns before the map is ready. The item is added later in the setOnReady
        // callback.
        return true
    }
}
