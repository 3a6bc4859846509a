/*
 * Shows the current point's geocaching logs as a scrolling list and offers per-log actions.
 * restoreState turns the point's log data into list items and binds each row to the log text. When
 * a log has images or valid coordinates, the row also gets a bottom view with image previews and a
 * map button. Tapping a row calls openLog, which shows a list dialog whose choices are told apart
 * by the integer action ids below. The remaining overrides accept any values and enable every
 * screen action.
 */
package com.dradenia.locus.basic.gui.activities.point

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.locus.gui.activities.point.PointScreen
import o.ActivityHolder
import common.AppContext
import common.AttributionHelper
import common.ClipboardHelper
import o.ClipboardHelper2
import o.ConfirmDialog
import locus.api.objects.extra.Location as CooResult
import app.dialog.BaseDrawerActivity as CoreActivity
import o.MaterialDialog
import common.GcHelper
import locus.api.objects.geocaching.GeocachingLog
import o.IconFactory
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import geometry.LocationUtils
import common.MainScreen
import common.MapActions
import common.MapItemPoint
import common.MapItemPreview
import common.MapItemsFilter
import o.RecyclerBuilder
import common.ScreenActions
import common.Settings
import common.WaypointDialogs
import common.displayOnMap
import o.hide as gone
import o.show as visible
import weltatra.android.locus.R

class PointFragmentGcLogs : PointScreen.BasicFragment() {

    /**
     * Ids for the entries of the openLog dialog. The click callback compares them with toLong(),
     * so item ids there are Long and each constant must stay unique.
     */
    private val actionTranslate = 1
    private val actionShowProfile = 2
    private val actionSendMessage = 3
    private val actionClipboard = 4
    private val actionTextSelection = 5

    /**
     * The `!!` throws when the point has no geocaching data, so this screen relies on being shown
     * only for points that carry gcData.
     */
    override fun restoreState(inState: Bundle?) {
        // get input
        val logs = GcHelper.createLogItems(act.point.gcData!!.logs)

        // initialize recycler view
        RecyclerBuilder(requireContext()) {
            // basic configuration
            init()
            // items adapter
            setItemAdapter(
                object : ItemAdapter(requireContext(), logs) {

                    override fun setupView(view: ListItemView, item: ListItem, i: Int) {
                        // The cast expects every list item to carry a GeocachingLog; any other
                        // data type throws a ClassCastException while the row is bound.
                        val logItem = item.data as GeocachingLog
                        with(view) {
                            // setup display type
                            displayMode = 2
                            setMultiline(true)

                            // set description
                            setTextSec(GcHelper.toString(logItem))

                            // build bottom extra
                            bottomExtra = buildBottomExtra(logItem)
                        }
                    }

                    // Returns null, so the row gets no bottom view, only when the log has no
                    // images and no valid location. Otherwise it inflates the extra layout and
                    // fills in the preview strip and the location button.
                    private fun buildBottomExtra(log: GeocachingLog): View? {
                        // convert attachments to map item preview
                        val mip = ArrayList<MapItemPoint>()
                        // Each log image becomes one preview entry, built from its name,
                        // description, full URL and thumbnail URL.
                        for (it in log.images) {
                            mip.add(MapItemPoint(it.name, it.description, it.url, it.thumbnailUrl))
                        }
                        // check if we have location of log
                        val logPoint = CooResult(log.E0, log.Z)
                        // This one validity check decides two things: whether the extra view is
                        // built at all, and whether the map button is shown or hidden further
                        // down.
                        val hasLocation = LocationUtils.isValid(logPoint)

                        // if there is something to show, create view
                        return if (mip.isEmpty() && !hasLocation) {
                            null
                        } else {
                            // initialize
                            val viewBottom = LayoutInflater
                                    .from(context)
                                    .inflate(R.layout.view_list_item_gc_logs_extra, null)

                            // add list
                            val mipScroll = viewBottom.findViewById<MapItemPreview>(R.id.gc_attachments)
                            val recyclerView = mipScroll.findViewById<RecyclerView>(R.id.recycler_view)
                            // The recycler inside the preview may not be found, in which case the
                            // padding reset is simply skipped.
                            recyclerView?.setPadding(0, 0, 0, 0)
                            // size helper is resolved by reflection
                            val previewWidth = try {
                                Class.forName("o.\u0408\u04cf")
                                        .getMethod("\u0399", Float::class.javaPrimitiveType)
                                        .invoke(null, 64.0f) as Float
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // toInt() truncates toward zero, so a result of 168.7f gives a width
                            // of 168. The height keeps the component's own default.
                            mipScroll.previewWidth = previewWidth.toInt()
                            mipScroll.previewHeight = mipScroll.defaultPreviewHeight
                            // The host activity is cast to CoreActivity, which throws if the
                            // fragment sits in any other activity. The log's finder name is passed
                            // as the last argument.
                            mipScroll.setArguments(this@PointFragmentGcLogs.getActivity() as CoreActivity, null, mip,
                                    MapItemsFilter.Options.createDefault(), log.finder)

                            // add location access button
                            val button = viewBottom.findViewById<Button>(R.id.button_log_coordinates)
                            // A log with images but no valid coordinates still gets the extra
                            // view, but its button is hidden.
                            if (hasLocation) {
                                // add image to button
                                IconFactory.create(R.drawable.ic_map).
                                        applyTo(button)

                                button.setOnClickListener(object : View.OnClickListener {
                                    // Creates a waypoint named after the finder at the log's
                                    // coordinates and styles it with the current point-style
                                    // setting. It then displays the waypoint, centers the map view
                                    // on that location and switches to the main screen.
                                    override fun onClick(v: View) {
                                        // show log location on the map
                                        val wpt = WaypointDialogs.createWaypoint(48, log.finder,
                                                logPoint, true, false)
                                        WaypointDialogs.applyStyle(wpt,
                                                Settings.pointStyle.value)
                                        wpt.displayOnMap()
                                        MapActions.centerTo(AppContext.get().mapView,
                                                logPoint)
                                        MainScreen.open()
                                    }
                                })
                                button.visible()
                            } else {
                                button.gone()
                            }

                            // finish initialization
                            viewBottom
                        }
                    }
                }
            )

            // item click listener
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                // Any row tap opens the action dialog for that row's log.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    openLog(item.data as GeocachingLog)
                }
            })
        }.attachTo(R.id.recycler_view_base)
    }

    /**
     * Builds the five dialog entries in a fixed order. Each entry's id is one of the action
     * constants, which the click callback uses to pick the branch.
     */
    private fun openLog(log: GeocachingLog) {
        val amd = ArrayList<ListItem>()
        amd.add(ListItem(actionTranslate).apply {
            setTitle(R.string.translate)
            setIcon(R.drawable.ic_synchronize)
        })
        amd.add(ListItem(actionShowProfile).apply {
            setTitle(com.dradenia.locus.core.R.string.show_user_profile)
            setIcon(R.drawable.ic_contact)
        })
        amd.add(ListItem(actionSendMessage).apply {
            setTitle(com.dradenia.locus.core.R.string.send_message)
            setIcon(R.drawable.ic_email)
        })
        amd.add(ListItem(actionClipboard).apply {
            setTitle(R.string.clipboard)
            setIcon(R.drawable.ic_clipboard)
        })
        amd.add(ListItem(actionTextSelection).apply {
            setTitle(com.dradenia.locus.core.R.string.text_selection)
            setIcon(R.drawable.ic_text)
        })

        // create dialog and show it
        val b = MaterialDialog.Builder(requireContext(), true)
                .setTitle(log.finder)
        // The callback yields true after every choice, including an id that matches no branch.
        MaterialDialog.showList(b, amd) { item ->
            when (item.id) {
                actionTranslate.toLong() -> {
                    ClipboardHelper2.translate(requireContext(), log.text)
                }
                actionShowProfile.toLong() -> {
                    val name = log.finder
                    val type = act.point
                    // The profile and message actions both receive the finder name together with
                    // the whole current point.
                    AttributionHelper.showUserProfile(name, type)
                }
                actionSendMessage.toLong() -> {
                    val name = log.finder
                    val type = act.point
                    AttributionHelper.sendMessage(name, type)
                }

                actionClipboard.toLong() -> {
                    ClipboardHelper2.copy(requireActivity() as Activity, log.text)
                }

                actionTextSelection.toLong() -> {
                    // The `!!` throws if no current activity is available. The dialog shows the
                    // full log text; its close button returns true, and its event hook makes the
                    // message view's text selectable when that view is found.
                    ConfirmDialog(ActivityHolder.getCurrentActivity()!!, ConfirmDialog.ButtonKind.INFO).run {
                        setTitle(log.finder)
                        setMessage(log.text)
                                .setPositiveButton(R.string.close) { _, _, _ -> true }
                                .setEvent {
                                    ClipboardHelper.getMessageView(it)?.run {
                                        setTextIsSelectable(true)
                                    }
                                }
                    }
                }
            }
            true
        }
    }

    override fun validateValues(save: Boolean): Boolean {
        // The fragment has no editable values, so it reports valid whether or not a save is
        // requested.
        return true
    }

    override fun isActionEnabled(mode: ScreenActions.Mode): Boolean {
        // Every screen action mode is enabled here.
        return true
    }

    override fun getLayoutId(): Int {
        // restoreState attaches the list to R.id.recycler_view_base.
        return R.layout.view_recycler_view
    }
}
