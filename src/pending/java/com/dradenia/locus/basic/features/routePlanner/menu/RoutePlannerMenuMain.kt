/*
 * Builds the main route planner menu as a RecyclerView list of numbered ListItems and sends clicks
 * on them to the planner activity `act`. initRecyclerView builds the items, wires the click
 * handler, attaches the list and then calls populateList. Some items are added only when the
 * planner holds a non-negative track id or when trip generation is reported available.
 * populateList enables or disables items by the routing state's point count. The click handler
 * calls act.refreshContent after most actions. The numeric item ids tie these three parts
 * together, so an id change must be made in all of them.
 */
package com.dradenia.locus.basic.features.routePlanner.menu

import androidx.recyclerview.widget.RecyclerView
import com.dradenia.locus.basic.features.tripTime.TripTimeComputeDialog
import weltatra.android.locus.R
import o.AppContext
import o.AppCore
import o.CoreProvider
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import o.ReflectionUtils
import o.RouteActions
import o.Toaster
import o.TrackUtils
import o.TracksFolderHost
import com.dradenia.locus.core.R as CoreR

class RoutePlannerMenuMain : RoutePlannerMenuBase() {

    override fun initRecyclerView(rv: RecyclerView) {
        val itemList = ArrayList<Any>().apply {
            // save actual route
            add(ListItem(2, SaveItem) as Any)

            // save as new track
            if (act.getPlanner().getTrackId() >= 0) {
                // Offered only for a non-negative track id, the same test the Save handler uses
                // before it overwrites an existing track.
                add(ListItem(3, SaveAsNewItem) as Any)
            }

            // add navigation start
            add(ListItem(4, NavigateItem) as Any)

            // generate trip, only if available
            val coreHolder = (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                .getField("\u0269").get(null)
            // Reads a static field of a class loaded through ReflectionUtils and calls a
            // no-argument method on it to get the app core. The catch rethrows the cause, so the
            // exception wrapped by the reflective invoke reaches the caller instead of the
            // wrapper.
            val appCore = try {
                (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                    .getMethod("\u0268").invoke(coreHolder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A static method of another reflectively loaded class decides, given the app core,
            // whether item 6 is added at all. This is checked only while building, and
            // populateList never touches item 6.
            val generateTripAvailable = try {
                (ReflectionUtils.loadClass(4, 19, '\u0000') as Class<*>)
                    .getMethod("\u0131", AppCore::class.java)
                    .invoke(null, appCore) as Boolean
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (generateTripAvailable) {
                add(ListItem(6, GenerateTripItem) as Any)
            }

            // recalculate
            add(ListItem(7, RecalculateAllItem) as Any)

            // clear route
            add(ListItem(5, ClearItem) as Any)

            // add settings
            add(ListItem(12, SettingsItem) as Any)

            // add point
            add(ListItem.header(R.string.add) as Any)
            add(ListItem(10, AddPointItem) as Any)
            add(ListItem(11, AddNogoItem) as Any)

            // info elements
            add(ListItem.header(R.string.info) as Any)
            // Items 8 and 9 are configured inline instead of through a static object. populateList
            // enables both only from two points.
            add(ListItem(8).apply {
                // route detail
                setTitle(CoreR.string.route_detail)
                setIcon(R.drawable.ic_chart)
            } as Any)
            add(ListItem(9).apply {
                // route travel time
                setTitle(CoreProvider.getInstance().getString(R.string.travel_time))
                setIcon(R.drawable.ic_type_tourist)
            } as Any)
        }

        // build the list
        RecyclerBuilder(act).apply {
            setItems(itemList, showDividers = true)
            setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClicked(adapter: ItemAdapter, item: ListItem, index: Int) {
                    // prepare basic variables
                    var cbh = true
                    // cbh starts true and decides whether act.refreshContent runs at the end. It
                    // is set false after opening settings or when trip generation fails, and the
                    // early return for item 8 skips the refresh.
                    val itemId = item.getId()

                    if (itemId == 10L) {
                        act.addPoint()
                    } else if (itemId == 5L) {
                        // clear whole route
                        act.clearRoute(null)

                    } else if (itemId == 9L) {
                        // create instance of travel time detail
                        cbh = CoreProvider.getInstance().performAction("route_planner_compute_trip") {
                            // check if we can proceed
                            val tempTrack = act.getPlanner().getTrack()
                            // A missing track or one with fewer than two points only shows a
                            // toast. This return leaves just the action lambda, and cbh still
                            // takes performAction's result.
                            if (tempTrack == null || tempTrack.getPointsCount() < 2) {
                                Toaster.show(CoreR.string.track_too_short)
                                return@performAction
                            }

                            // trigger for travel time computation
                            TripTimeComputeDialog.show(act, tempTrack)
                        }

                    } else if (itemId == 6L) {
                        // generate trip
                        val coreHolder = (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                            .getField("\u0269").get(null)
                        // Same reflective lookup as during building. Here the result is cast to
                        // AppCore so performAction can be called on it directly.
                        val appCore = try {
                            (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                                .getMethod("\u0268").invoke(coreHolder) as AppCore
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        appCore.performAction("route_planner_generate_trip") {
                            // cbh is cleared only when generateTrip returns false.
                            if (!RouteActions.generateTrip(act)) {
                                cbh = false
                            }
                        }

                    } else if (itemId == 4L) {
                        // add navigation start
                        act.getPlanner().startNavigation(
                            act.getNavigationTarget()
                        )

                    } else if (itemId == 11L) {
                        // add NoGo point
                        cbh = CoreProvider.getInstance().performAction("route_planner_add_nogo") {
                            act.addNoGoPoint()
                        }

                    } else if (itemId == 7L) {
                        // recalculate
                        cbh = CoreProvider.getInstance().performAction("route_planner_recalculate_all") {
                            RouteActions.recalculateAll(act)
                        }

                    } else if (itemId == 2L) {
                        // check if we can store with actual name
                        val trackTemp = act.getPlanner()
                        // Overwrites only when the id is non-negative and TracksFolderHost can
                        // still load that track. Otherwise, for example with id -1, the user goes
                        // through saveRouteAsNew.
                        if (trackTemp.getTrackId() >= 0
                            && TracksFolderHost.getInstance().loadTrack(trackTemp.getTrackId()) != null) {
                            // save with previous name
                            act.saveRoute()
                        } else {
                            // make discussion about name
                            act.saveRouteAsNew()
                        }

                    } else if (itemId == 3L) {
                        // save as new
                        act.saveRouteAsNew()

                    } else if (itemId == 12L) {
                        // open settings
                        act.openMenu(RoutePlannerMenuSettings::class.java, true)
                        // Skips refreshContent after switching to the settings menu.
                        cbh = false

                    } else if (itemId == 8L) {
                        val track = act.getPlanner().getTrack()
                        if (track == null || track.getPointsCount() < 2) {
                            Toaster.show(CoreR.string.track_too_short)
                            // This return leaves onItemClicked itself, so the refresh check at the
                            // end is never reached.
                            return
                        }
                        // The detail view gets the object returned by copyTrack with its id set,
                        // not the planner's own track object.
                        val outTrack = TrackUtils.copyTrack(track).apply {
                            setId(1000000002L)
                        }
                        AppContext.getMapActions().showTrackDetail(
                            act,
                            outTrack, mode = 3L)
                        cbh = true
                    }

                    // check if we need to refresh
                    if (cbh) {
                        act.refreshContent()
                    }
                }
            })
            // initialize and build run before attachTo, and attachTo must precede populateList,
            // which casts rv.adapter to ItemAdapter.
            initialize()
            build()
            attachTo(rv)
        }

        // populate the list
        populateList(rv)
    }

    /**
     * Relies on rv.adapter being the ItemAdapter that initRecyclerView attached. Otherwise the
     * cast throws.
     */
    override fun populateList(rv: RecyclerView) {
        // get reference on adapter
        val adapter = rv.adapter as ItemAdapter

        // prepare access routine
        val ms = act.getPlanner().getRouting().getState()
        // ms2 is true when the planner's track id has track type 3, and it disables only the plain
        // Save item.
        val ms2 = TracksFolderHost.getTrackType(act.getPlanner().getTrackId()) == 3

        // prepare new elements
        val listSize = adapter.itemCount
        // With an empty adapter the range 0..-1 is empty. Positions for which getItem returns null
        // are skipped.
        for (c in 0..(listSize - 1)) {
            val itemTemp = adapter.getItem(c, true) ?: continue
            when (itemTemp.getId()) {
                // Example: with one point, only Clear (5) is enabled among the handled ids. At two
                // points 9, 4, 7, 3 and 8 turn on, and 2 does too unless ms2 holds. Ids 6, 10, 11
                // and 12 keep whatever state they have.
                5L -> itemTemp.setEnabled(ms.getPointsCount() >= 1)
                9L -> itemTemp.setEnabled(ms.getPointsCount() >= 2)
                4L -> itemTemp.setEnabled(ms.getPointsCount() >= 2)
                7L -> itemTemp.setEnabled(ms.getPointsCount() >= 2)
                2L -> itemTemp.setEnabled(ms.getPointsCount() >= 2 && !ms2)
                3L -> itemTemp.setEnabled(ms.getPointsCount() >= 2)
                8L -> itemTemp.setEnabled(ms.getPointsCount() >= 2)
            }
        }

        // notify list about change
        adapter.notifyDataSetChanged()
    }

    companion object

    // static items
    private object ClearItem: (ListItem) -> Unit {
        /**
         * invoke only delegates to configure, so the object can be passed as the (ListItem) ->
         * Unit argument of ListItem in initRecyclerView. Every item object below has this shape.
         */
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreR.string.route_planner_clear)
            item.setIcon(R.drawable.ic_delete)
        }
    }
    private object SaveItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreR.string.route_planner_save)
            item.setIcon(R.drawable.ic_import)
        }
    }
    private object NavigateItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(R.string.navigate)
            item.setIcon(R.drawable.ic_directions)
        }
    }
    private object SettingsItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(R.string.settings)
            item.setIcon(R.drawable.ic_settings)
        }
    }
    private object AddPointItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreR.string.add_point)
            item.setDescription(CoreR.string.route_planner_new_point_desc)
            item.setIcon(R.drawable.ic_get_location)
        }
    }
    private object AddNogoItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreProvider.getInstance().getString(CoreR.string.add_nogo))
            item.setDescription(CoreR.string.add_nogo_desc)
            item.setIcon(R.drawable.ic_add_nogo_place)
        }
    }
    private object GenerateTripItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            // Repeats the reflective app core lookup each time it configures an item, and takes
            // the title string from that core.
            val coreHolder = (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                .getField("\u0269").get(null)
            val appCore = try {
                (ReflectionUtils.loadClass(4, 94, '\u0000') as Class<*>)
                    .getMethod("\u0268").invoke(coreHolder) as AppCore
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            item.setTitle(appCore.getString(R.string.route_planner_generate_trip))
            item.setIcon(R.drawable.ic_info_circle_outline)
        }
    }
    private object RecalculateAllItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreProvider.getInstance().getString(CoreR.string.recalculate_all))
            item.setIcon(R.drawable.ic_synchronize)
        }
    }
    private object SaveAsNewItem: (ListItem) -> Unit {
        override fun invoke(item: ListItem) = configure(item)
        fun configure(item: ListItem) {
            item.setTitle(CoreR.string.route_planner_save_as_new)
            item.setIcon(R.drawable.ic_import)
        }
    }
}
