/*
 * Builds the inline main menu of a geocache's point screen: a list of rows under tools and various
 * headers, shown in a RecyclerView, whose clicks call back into the hosting PointScreen. onAttach
 * stores the host as act, and createContent then reads act.point and its waypointList, which must
 * be non-null, to fill rows and to answer clicks. Every row is made by addMenuItem from one of the
 * integer ids held in fields, and the bind, click and long-click handlers switch on the same ids
 * as Long values. The add-waypoint row also carries a more button that opens a second list, from
 * showWaypointMenu, offering other starting coordinates for the new waypoint.
 */
package com.dradenia.locus.gui.activities.point.menu

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import com.dradenia.locus.geocaching.gui.HintDialog
import com.dradenia.locus.gui.activities.point.PointScreen
import o.ClipboardHelper2
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import locus.api.objects.extra.Location
import o.GcHelper
import o.GeoFilter
import o.GeoUtils
import o.GeocachingWaypoint
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.activity2.BaseActivity
import o.MaterialDialog
import o.Navigator
import o.PremiumFeatures
import o.RecyclerBuilder
import o.StringResolver

class PointScreenMainMenu : DialogFragment2() {

    // main activity
    private lateinit var act: PointScreen

    // item ids
    private val hintItemId: Int = 1001
    /**
     * Each id must stay distinct, since one when in addMenuItem picks title and icon by it and the
     * listeners pick actions by it; a duplicate would make two rows share behavior.
     */
    private val logVisitItemId: Int = 1002
    private val trackableItemId: Int = 1003
    private val notesItemId: Int = 1004
    private val webPageItemId: Int = 1005
    private val offlinizerItemId: Int = 1006
    private val computedItemId: Int = 1007
    private val settingsItemId: Int = 1008
    private val addWaypointItemId: Int = 1009
    private val calendarItemId: Int = 1010

    override fun getTitle(): CharSequence = StringResolver.getS(R.string.main_menu)
    override fun getPreferredDisplayStyle() = DialogFragmentEx.DisplayStyle.INLINE

    /**********************************************/
    /** life cycle                                */
    /**********************************************/

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws ClassCastException if the dialog is attached to any other context; act
        // must be set here before createContent runs, because every row and handler reads
        // act.point.
        act = ctx as PointScreen
    }

    override fun createContent(gen: ContentGenerator, savedInteanceSate: Bundle?): ContentView {
        // build items
        val items = mutableListOf<ListItem>().apply {
            // cache items
            addMenuItem(this, hintItemId)
            addMenuItem(this, logVisitItemId)
            addMenuItem(this, trackableItemId)
            addMenuItem(this, notesItemId)

            // tools items
            add(ListItem.header(R.string.tools))
            addMenuItem(this, addWaypointItemId)
            addMenuItem(this, offlinizerItemId)
            // The calendar row appears only when the cache's gcCode passes GcHelper.isGcWaypoint,
            // so the calendar click branch is reached only for such points. The !! throws if the
            // point has no waypointList, which this menu relies on throughout.
            if (GcHelper.isGcWaypoint(act.point.waypointList!!.gcCode)) {
                addMenuItem(this, calendarItemId)
            }

            // various items
            add(ListItem.header(R.string.various))
            addMenuItem(this, computedItemId)
            addMenuItem(this, webPageItemId)
            addMenuItem(this, settingsItemId)
        }

        // inflate menu content
        gen.innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        // innerType is set before build so that the built container is a recycler view; the cast
        // to RecyclerView at attachTo depends on this order.
        val content = gen.build(0)
        RecyclerBuilder(act) {
            // onBindItem runs for every bound row, recycled views included, so each branch sets or
            // hides the trailing menu button itself; otherwise a view reused from the add-waypoint
            // row would keep its more button.
            adapter = object : ItemAdapter(act, items) {
                override fun onBindItem(view: ListItemView, item: ListItem, position: Int) {
                    when (item.id) {
                        // The computed row is left as addMenuItem built it, apart from removing
                        // any "more" button left on a recycled view.
                        computedItemId.toLong() -> {
                            view.hideMenuItem()
                        }
                        addWaypointItemId.toLong() -> {
                            // add "more" menu to new waypoint option
                            view.setMenuItem(R.drawable.ic_more_ver) {
                                showWaypointMenu()
                            }
                        }
                        else -> {
                            view.hideMenuItem()
                        }
                    }
                }
            }
            setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Rows that return early (log visit, computed, add waypoint) skip the
                    // closeMenu call at the end; all other ids, and any id not listed here, close
                    // the menu after their action.
                    when (item.id) {
                        hintItemId.toLong() -> HintDialog.showGcHint2(
                                act as BaseActivity, act.point.waypointList!!.hint)
                        logVisitItemId.toLong() -> {
                            act.openLogYourVisit()
                            return
                        }
                        trackableItemId.toLong() -> act.viewHelper.openTrackables()
                        notesItemId.toLong() -> act.viewHelper.openNotes()
                        webPageItemId.toLong() -> ClipboardHelper2.copy(
                                act, act.point.waypointList!!.url)
                        offlinizerItemId.toLong() -> act.viewHelper.openOfflinizer(act.point)
                        calendarItemId.toLong() -> {
                            // The add-to-calendar call is passed as a block to the feature check;
                            // closeMenu below runs as soon as checkFeature returns, whatever the
                            // check decides.
                            PremiumFeatures.get().checkFeature(
                                    "geocaching_add_to_calendar",
                                    act as BaseActivity
                            ) {
                                GcHelper.addToCalendar(act.point, act)
                            }
                        }
                        // A plain click on the computed row does nothing; its flag changes only on
                        // long click.
                        computedItemId.toLong() -> return
                        settingsItemId.toLong() ->
                            Navigator.open(act, 70)
                        addWaypointItemId.toLong() -> {
                            // Opens the add-waypoint fragment for a copy of the point with 0 as
                            // the second argument; the !! throws if createWaypointCopy returns
                            // null.
                            act.showFragment(
                                    PointScreenAddWptFragment::class.java,
                                    PointScreenAddWptFragment.createArgs(
                                            GcHelper.createWaypointCopy(act.point)!!, 0),
                                    true
                            )
                            return
                        }
                    }
                    act.closeMenu()
                }
            })
            setOnItemLongClickListener(object : ItemAdapter.ItemLongClickListener {
                // Only the computed row reacts to a long click; long clicks on other rows are
                // ignored.
                override fun onItemLongClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // update "computed" flag
                    if (item.id == computedItemId.toLong()) {
                        // Stores the toggled checked state as the computed flag, then
                        // persists the waypoint at once.
                        item.isChecked = !item.isChecked
                        act.point.waypointList!!.computedValue = item.isChecked
                        // notifyItemChanged rebinds just this row so its check mark shows the new
                        // value before the save.
                        adapter.notifyItemChanged(position)

                        // save new values
                        act.saveWaypoint()
                    }
                }
            })
            build()
        }.attachTo(content.containerView as RecyclerView)
        return content
    }

    /**
     * Add new item to menu list with given ID.
     * @param list current list of items to be displayed
     * @param id current ID
     */
    private fun addMenuItem(
        list: MutableList<ListItem>,
        id: Int
    ) = list.add(ListItem(id).apply {
        // Ids not listed here leave the ListItem with only its id. The trackable, offlinizer and
        // calendar rows take their titles from PremiumFeatures.getFeatureTitle rather than
        // straight from a string resource. The function returns the Boolean from list.add.
        when (id) {
            hintItemId -> {
                setTitle(R.string.hint)
                setIcon(R.drawable.ic_hint)
                setSubtitle(GcHelper.getHintSubtitle(act.point))
            }
            logVisitItemId -> {
                setTitle(R.string.log_visit)
                setIcon(R.drawable.ic_field_notes)
            }
            trackableItemId -> {
                setTitle(PremiumFeatures.get().getFeatureTitle(R.string.log_trackable))
                setIcon(R.drawable.ic_gc_item_trackable)
            }
            notesItemId -> {
                setTitle(R.string.notes)
                setIcon(R.drawable.ic_gc_note)
            }
            webPageItemId -> {
                setTitle(R.string.web_page)
                setIcon(R.drawable.ic_www)
            }
            offlinizerItemId -> {
                setTitle(PremiumFeatures.get().getFeatureTitle(R.string.geocache_offlinizer))
                setIcon(R.drawable.ic_gc_offlinizer)
            }
            calendarItemId -> {
                setTitle(PremiumFeatures.get().getFeatureTitle(R.string.add_to_calendar))
                setIcon(R.drawable.ic_calendar)
            }
            computedItemId -> {
                setTitle(R.string.computed)
                setIcon(R.drawable.ic_gc_computed)
                setCheckable(true)
                // The initial checked value comes from computedValue, and a long click writes
                // back to computedValue.
                setValue(act.point.waypointList!!.computedValue)
            }
            settingsItemId -> {
                setTitle(R.string.settings)
                setIcon(R.drawable.ic_settings_geocaching)
            }
            addWaypointItemId -> {
                setTitle(R.string.add_new_waypoint)
                setIcon(R.drawable.ic_point_add)
            }
        }
    })

    /**
     * Show menu allowing the user to choose from other possibilities how to add a new waypoint to an app.
     */
    private fun showWaypointMenu() {
        // Fixed ids 100 and 200 mark the project-from-cache and clipboard options, while the rows
        // added for waypoints get ids counting up from 0.
        val items = mutableListOf<ListItem>()

        // create additional options
        items.add(ListItem(100L) {
            setTitle(R.string.add_new_waypoint_project_from_cache)
            setIcon(GeoUtils.formatGeoData(act.point))
        })
        items.add(ListItem(200L) {
            setTitle(R.string.add_new_waypoint_clipboard)
            setIcon(R.drawable.ic_clipboard)
        })

        // add option from all found waypoints
        val refWaypoints = ArrayList<GeocachingWaypoint>()
        // Only waypoints whose coordinates pass GeoFilter.check get a row; skipped ones take no
        // id, so ids stay consecutive.
        for (i in 0 until act.point.waypointList!!.waypoints.size) {
            // get new waypoint
            val gcWpt = act.point.waypointList!!.waypoints[i] as GeocachingWaypoint

            // control if point is within allowed area
            if (!GeoFilter.check(gcWpt.latitude, gcWpt.longitude)) {
                continue
            }

            // add waypoint to list
            refWaypoints.add(gcWpt)
            // Since 1.toLong() binds before the minus, the id is size minus one as a Long, which
            // is the new waypoint's index in refWaypoints: with waypoints A, B, C where A fails
            // the filter, B gets id 0 and C id 1. The row also keeps gcWpt in data, which the
            // selection handler reads.
            items.add(ListItem(refWaypoints.size - 1.toLong()) {
                setTitle(StringResolver.getS(
                        R.string.add_new_waypoint_project_from_X, gcWpt.name))
                setIcon(GcHelper.getIconFor(gcWpt.type))
                data = gcWpt
            })
        }

        // finally add new point
        MaterialDialog.showList(
                MaterialDialog.AlertDialogBuilder(act, true)
                        .setTitleAndIcon(R.string.add_new_waypoint, R.drawable.ic_add),
                items,
                object : MaterialDialog.ListItemListener {
                    override fun onListItemSelected(it: ListItem): Boolean {
                        // Both fixed options start from a copy of the point placed at the point's
                        // own coordinates and differ only in the number passed to createArgs; any
                        // other id is a waypoint row.
                        when (it.id.toInt()) {
                            100 -> {
                                val pa = GcHelper.createWaypointCopy(act.point)!!
                                pa.geoData.setCoordinates(act.point.geoData)
                                act.showFragment(
                                        PointScreenAddWptFragment::class.java,
                                        PointScreenAddWptFragment.createArgs(pa, 10111),
                                        true
                                )
                            }
                            200 -> {
                                val pa = GcHelper.createWaypointCopy(act.point)!!
                                pa.geoData.setCoordinates(act.point.geoData)
                                act.showFragment(
                                        PointScreenAddWptFragment::class.java,
                                        PointScreenAddWptFragment.createArgs(pa, 10113),
                                        true
                                )
                            }
                            else -> {
                                // The chosen waypoint comes from the row's data, not from its id;
                                // a row whose data is not a GeocachingWaypoint returns true and
                                // opens nothing.
                                val gcWpt = it.data as? GeocachingWaypoint ?: return true
                                val pa = GcHelper.createWaypointCopy(act.point)!!
                                // Here the copy gets the selected waypoint's coordinates instead
                                // of the cache's.
                                pa.geoData.setCoordinates(Location(gcWpt.latitude, gcWpt.longitude))
                                act.showFragment(
                                        PointScreenAddWptFragment::class.java,
                                        PointScreenAddWptFragment.createArgs(pa, 10111),
                                        true
                                )
                            }
                        }
                        // Every selection, handled or not, returns true.
                        return true
                    }
                }
        )
    }
}
